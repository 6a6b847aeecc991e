/*
 * Keeps at most one ActionChain per control in a single shared map and drives each chain's steps.
 * register stores a chain and runs it at once until a step pauses it. A dispatch by request code
 * looks for the chain holding an executor with that id, appends the chain's success or failure
 * list, and resumes it. Dialog listeners resume or retry a control's chain through runFor,
 * retrySuccess and retryFailure. Every run loop follows the same rule. A false from execute
 * returns false and leaves the chain registered at its cursor. Running off the end resets the
 * chain and unregisters it.
 */
package cn.galvizo.trade.action;

import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Vector;

/**
 * 按控件保存并执行动作链。
 */
public final class ActionManager
{
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static ActionManager instance = null;
	/**
	 * One chain per control. Registering again for the same control replaces the old chain; a
	 * chain that ends leaves in place one that its own steps registered (call of its control).
	 */
	private HashMap chains = new HashMap();
	
	private ActionManager()
	{
	}
	
	public static ActionManager getInstance()
	{
		if(instance == null)
		{
			instance = new ActionManager();
		}
		
		return instance;
	}
	
	/**
	 * Splits on '|' and parses each part, dropping parts that ActionChain.parse rejects;
	 * "a{x}|b{y+z}" yields two chains. Returns null when ctrlId is -1 or chainStrs is null. ctrlId
	 * is unboxed for the comparison, so it must not be null.
	 */
	public static Vector parseChains(Integer ctrlId, String chainStrs)
	{
		Vector v = null;
		
		if((ctrlId != -1) && (chainStrs != null))
		{
			String[] strArray = chainStrs.split("\\|");
			v = new Vector();
			
			for(int i = 0; i < strArray.length; i++)
			{
				ActionChain ac = ActionChain.parse(strArray[i]);
				
				if(ac != null)
				{
					v.add(ac);
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Runs the control's chain only when its name equals the given one. Returns true only when at
	 * least one step ran and the chain reached its end. A chain that hasMore rejects from the
	 * start returns false and stays registered.
	 */
	private boolean runNamed(EmBaseCtrl baseCtrl, String name)
	{
		boolean b = false;
		
		if((baseCtrl != null) && (name != null))
		{
			ActionChain ac = (ActionChain)this.chains.get(baseCtrl);
			
			if(ac != null && ac.getName() != null && ac.getName().equals(name))
			{
				boolean hasMore = false;
				
				while(ac.hasMore())
				{
					b = ac.run(ac.getCode(), baseCtrl);
					if(!b)
					{
						return false;
					}
					
					hasMore = true;
				}
				
				if(hasMore)
				{
					ac.reset();
					if(this.chains.get(baseCtrl) == ac)
						this.chains.remove(baseCtrl);
				}
				
				return hasMore;
			}
		}
		
		return false;
	}
	
	/**
	 * Resumes the first chain, in HashMap iteration order, whose main list holds an executor with
	 * that code, without appending any list; later matches are never looked at.
	 */
	private boolean runFallback(int code, ValueMap data, Vector params)
	{
		boolean b = false;
		
		for(Iterator i = this.chains.entrySet().iterator(); i.hasNext(); )
		{
			Entry entry = (Entry)i.next();
			ActionChain ac = (ActionChain)entry.getValue();
			EmBaseCtrl baseCtrl = (EmBaseCtrl)entry.getKey();
			
			if(ac.findByCode(code) != null)
			{
				boolean hasMore = false;
				
				while(ac.hasMore())
				{
					b = ac.execute(ac.getCode(), baseCtrl, data, params);
					if(!b)
					{
						return false;
					}
					
					hasMore = true;
				}
				
				if(hasMore)
				{
					ac.reset();
					if(this.chains.get(baseCtrl) == ac)
						this.chains.remove(baseCtrl);
				}
				
				return hasMore;
			}
		}
		
		return false;
	}
	
	/**
	 * Moves the control's chain cursor forward by one without running a step; it does nothing when
	 * the control has no chain.
	 */
	public final void addChain(EmBaseCtrl baseCtrl)
	{
		ActionChain ac = (ActionChain)this.chains.get(baseCtrl);
		
		if(ac != null)
		{
			ac.advance();
		}
	}
	
	/**
	 * Replaces any chain already held for the control. It then runs the new chain from its current
	 * index; the name test in runNamed passes because the chain is compared with its own name.
	 */
	public final void register(EmBaseCtrl baseCtrl, ActionChain ac)
	{
		if((baseCtrl != null) && (ac != null))
		{
			this.chains.put(baseCtrl, ac);
			runNamed(baseCtrl, ac.getName());
		}
	}
	
	public final boolean dispatchSuccess(int code)
	{
		return dispatchSuccessFull(code, null, null);
	}
	
	/**
	 * Only the first chain holding an executor with that code is used. With a non-empty success
	 * list, those executors are added after the current steps and the chain keeps executing from
	 * its cursor. With an empty list, runFallback continues the first matching chain instead.
	 * Returns false when no chain matches.
	 */
	public final boolean dispatchSuccessFull(int code, ValueMap data, Vector params)
	{
		boolean b = false;
		
		for(Iterator i = this.chains.entrySet().iterator(); i.hasNext(); )
		{
			Entry entry = (Entry)i.next();
			ActionChain ac = (ActionChain)entry.getValue();
			EmBaseCtrl baseCtrl = (EmBaseCtrl)entry.getKey();
			ActionExecutor ae = ac.findByCode(code);
			
			System.out.println("xyz>>>>"+code+"收包成功0000后action: "+ac+"::method: "+ae);
			
			if(ac != null && ae != null)
			{
				System.out.println("xyz>>>>"+code+"收包成功1111后action成功方法大小: " +
						ac.getSuccessList().size() +"--------"+ac.getIndex());
				if(ac.getSuccessList().size() != 0)
				{
					ac.addActions(ae, ac.getSuccessList());
					
					boolean hasMore = false;
					
					while(ac.hasMore())
					{
						b = ac.execute(ac.getCode(), baseCtrl, data, params);
						if(!b)
						{
							return false;
						}
						
						hasMore = true;
					}
					
					if(hasMore)
					{
						ac.reset();
						if(this.chains.get(baseCtrl) == ac)
							this.chains.remove(baseCtrl);
					}
					
					return hasMore;
				}
				else
				{
					b = runFallback(code, data, params);
					break;
				}
			}
		}
		
		return b;
	}
	
	/**
	 * Resumes the control's chain only when its cursor is past the first step. A chain at index 0
	 * is reset and unregistered without running any step, and the method returns false.
	 */
	public final boolean runFor(EmBaseCtrl baseCtrl, ValueMap data, Vector params)
	{
		boolean b = false;
		
		ActionChain ac = (ActionChain)this.chains.get(baseCtrl);
		
		if(ac != null)
		{
			boolean hasMore = false;
			
			while(!ac.isAtStart() && ac.hasMore())
			{
				b = ac.execute(ac.getCode(), baseCtrl, data, params);
				if(!b)
				{
					return false;
				}
				
				hasMore = true;
			}
			
			// Index 0 here means the chain either started there or ran off its end, since hasMore
			// rewound it; both cases drop the chain.
			if(hasMore || ac.isAtStart())
			{
				ac.reset();
				if(this.chains.get(baseCtrl) == ac)
					this.chains.remove(baseCtrl);
			}
			
			b = hasMore;
		}
		
		return b;
	}
	
	/**
	 * Rewinds every chain and reruns it from its first action through runNamed.
	 */
	public final void resetAll()
	{
		Entry entry;
		ActionChain ac;
		EmBaseCtrl baseCtrl;
		
		// Iterates over a copy of the entries, because runNamed may remove map entries, and a live
		// HashMap iterator would then throw ConcurrentModificationException.
		for(Iterator i = new Vector(this.chains.entrySet()).iterator(); i.hasNext(); )
		{
			entry = (Entry)i.next();
			ac = (ActionChain)entry.getValue();
			baseCtrl = (EmBaseCtrl)entry.getKey();
			
			if(ac != null)
			{
				ac.reset();
				runNamed(baseCtrl, ac.getName());
			}
		}
	}
	
	public final boolean dispatchFailure(int code)
	{
		return dispatchFailureFull(code, null, null);
	}
	
	/**
	 * Mirrors dispatchSuccessFull using the failure list. If that list is empty, it falls back to
	 * runFallback.
	 */
	public final boolean dispatchFailureFull(int code, ValueMap data, Vector params)
	{
		boolean b = false;
		
		for(Iterator i = this.chains.entrySet().iterator(); i.hasNext(); )
		{
			Entry entry = (Entry)i.next();
			ActionChain ac = (ActionChain)entry.getValue();
			EmBaseCtrl baseCtrl = (EmBaseCtrl)entry.getKey();
			ActionExecutor ae = ac.findByCode(code);
			
			if(ac != null && ae != null)
			{
				System.out.println("xyz>>>>"+code+"收包失败0000后action: "+ac.getName()+"::method: "+ae.getMethodName());
			}
			
			if(ac != null && ae != null)
			{
				System.out.println("xyz>>>>"+code+"收包失败1111后action失败方法大小: "+ac.getFailList().size());
				
				if(ac.getFailList().size() != 0)
				{
					ac.addActions(ae, ac.getFailList());
					
					boolean hasMore = false;
					
					while(ac.hasMore())
					{
						b = ac.execute(ac.getCode(), baseCtrl, data, params);
						if(!b)
						{
							return false;
						}
						
						hasMore = true;
					}
					
					if(hasMore)
					{
						ac.reset();
						if(this.chains.get(baseCtrl) == ac)
							this.chains.remove(baseCtrl);
					}
					
					return hasMore;
				}
				else
				{
					b = runFallback(code, data, params);
					break;
				}
			}
		}
		
		return b;
	}
	
	/**
	 * Appends the whole success list with no duplicate check and runs it without data or params.
	 * With an empty success list it behaves like runFor.
	 */
	public final boolean retrySuccess(EmBaseCtrl baseCtrl)
	{
		boolean b = false;
		
		ActionChain ac = (ActionChain)this.chains.get(baseCtrl);
		
		if(ac != null)
		{
			if(ac.getSuccessList().size() != 0)
			{
				ac.appendActions(ac.getSuccessList());
				
				boolean hasMore = false;
				
				while(ac.hasMore())
				{
					b = ac.run(ac.getCode(), baseCtrl);
					if(!b)
					{
						return false;
					}
					
					hasMore = true;
				}
				
				if(hasMore)
				{
					ac.reset();
					if(this.chains.get(baseCtrl) == ac)
						this.chains.remove(baseCtrl);
				}
				
				return hasMore;
			}
			else
			{
				b = runFor(baseCtrl, null, null);
			}
		}
		
		return b;
	}
	
	/**
	 * Resets only the first chain met in iteration order and returns at once, leaving every entry
	 * registered. The map is cleared only when no non-null chain is found.
	 */
	public final void clearFirst()
	{
		for(Iterator i = this.chains.entrySet().iterator(); i.hasNext(); )
		{
			Entry entry = (Entry)i.next();
			ActionChain ac = (ActionChain)entry.getValue();
			
			if(ac != null)
			{
				ac.reset();
				return;
			}
		}
		
		this.chains.clear();
	}
	
	public final void removeByCode(int code)
	{
		for(Iterator i = this.chains.entrySet().iterator(); i.hasNext(); )
		{
			Entry entry = (Entry)i.next();
			ActionChain ac = (ActionChain)entry.getValue();
			EmBaseCtrl baseCtrl = (EmBaseCtrl)entry.getKey();
			
			if(ac.findByCode(code) != null)
			{
				ac.reset();
				this.chains.remove(baseCtrl);
				// Stopping right after the removal matters, since advancing the live iterator
				// after chains.remove would throw ConcurrentModificationException.
				break;
			}
		}
	}
	
	/**
	 * Resets, then unregisters, the control's chain; it does nothing when the control has none.
	 */
	public final void remove(EmBaseCtrl baseCtrl)
	{
		ActionChain ac = (ActionChain)this.chains.get(baseCtrl);
		
		if(ac != null)
		{
			ac.reset();
			this.chains.remove(baseCtrl);
		}
	}
	
	/**
	 * Resets every chain before emptying the map, so the chain objects also lose their appended
	 * executors.
	 */
	public final void clearAll()
	{
		for(Iterator i = this.chains.entrySet().iterator(); i.hasNext(); )
		{
			Entry entry = (Entry)i.next();
			ActionChain ac = (ActionChain)entry.getValue();
			
			if(ac != null)
			{
				ac.reset();
			}
		}
		
		this.chains.clear();
	}
	
	public final boolean dispatchFallback(int code)
	{
		return runFallback(code, null, null);
	}
	
	/**
	 * Same as retrySuccess, but it appends the failure list.
	 */
	public final boolean retryFailure(EmBaseCtrl baseCtrl)
	{
		boolean b = false;
		
		ActionChain ac = (ActionChain)this.chains.get(baseCtrl);
		
		if(ac != null)
		{
			if(ac.getFailList().size() != 0)
			{
				ac.appendActions(ac.getFailList());
				
				boolean hasMore = false;
				
				while(ac.hasMore())
				{
					b = ac.run(ac.getCode(), baseCtrl);
					if(!b)
					{
						return false;
					}
					
					hasMore = true;
				}
				
				if(hasMore)
				{
					ac.reset();
					if(this.chains.get(baseCtrl) == ac)
						this.chains.remove(baseCtrl);
				}
				
				return hasMore;
			}
			else
			{
				b = runFor(baseCtrl, null, null);
			}
		}
		
		return b;
	}
	
	/**
	 * True when the control has a registered chain.
	 */
	public final boolean hasChain(EmBaseCtrl baseCtrl)
	{
		return ((ActionChain)this.chains.get(baseCtrl) != null)
			&& this.chains.size() > 0;
	}
}
