/*
 * Parses a chain string into a name, a main action list, a success list and a failure list. It
 * then steps through the main list one ActionExecutor at a time using an index cursor.
 * ActionManager drives it. It calls execute while hasMore holds. When a dispatch finds a step with
 * a matching request id, it appends the success or failure list through addActions. When the chain
 * ends it calls reset, which rewinds the cursor and takes the appended executors back out. The
 * code field is the argument given to every step.
 */
package cn.galvizo.trade.action;

import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

public final class ActionChain
{
	// 当前任务名称
	private String name = null;
	
	// 动作列表
	private Vector actions = new Vector();
	
	// 当前执行位置
	private int index = 0;
	
	/**
	 * Executors meant to run after a success dispatch; they enter the main list only through
	 * addActions or appendActions.
	 */
	private Vector successActions = new Vector();
	
	private Vector failActions = new Vector();
	
	/**
	 * Argument ActionManager hands to every runAction call; it stays -1 unless setCode is called.
	 */
	private int code = -1;
	
	private ActionChain(String name)
	{
		this.name = name;
	}
	
	/**
	 * Returns null for null or blank input, or when either brace is missing. The name is the
	 * untrimmed text before the first '{', and the body lies between that brace and the last '}'.
	 * Example: buy{a+b?[c+d]:[e]} splits into prefix a+b and postfix ?[c+d]:[e]. a becomes a main
	 * action, and b?[c+d]:[e] goes to parseSegment. Without '?', every '+' part of the body is a
	 * main action.
	 */
	public static ActionChain parse(String chainStr)
	{
		ActionChain actionChain = null;
		
		if(chainStr != null && chainStr.trim().length() != 0)
		{
			int startIndex = chainStr.indexOf("{");
			int endIndex = chainStr.lastIndexOf("}");
			
			if(startIndex != -1 && endIndex != -1)
			{
				String name = chainStr.substring(0, startIndex);
				actionChain = new ActionChain(name);
				
				String segment = chainStr.substring(startIndex + 1, endIndex);
				
				int index = segment.indexOf("?");
				if(index != -1)
				{
					String prefix = segment.substring(0, index);
					String postfix = segment.substring(index);
					
					if(prefix.indexOf("+") != -1)
					{
						String[] parts = prefix.split("\\+");
						int length = parts.length;
						
						for(int i = 0; i < length - 1; i++)
						{
							ActionExecutor executor = ActionExecutor.parse(parts[i]);
							if(executor != null)
							{
								actionChain.addAction(executor);
							}
						}
						
						parseSegment(actionChain, parts[length-1] + postfix);
					}
					else
					{
						parseSegment(actionChain, segment);
					}
				}
				else
				{
					String[] parts = segment.split("\\+");
					
					for(int i = 0; i < parts.length; i++)
					{
						ActionExecutor executor = ActionExecutor.parse(parts[i]);
						if(executor != null)
						{
							actionChain.addAction(executor);
						}
					}
				}
			}
		}
		
		return actionChain;
	}
	
	/**
	 * Needs exactly one '?'; any other count adds nothing. For b?[c+d]:[e] it adds b, success c
	 * and d, and failure e. With no ':', or a trailing one as in x?[c]:, every item goes to
	 * success, because split drops trailing empty strings. More than two ':' branches add nothing.
	 */
	private static void parseSegment(ActionChain actionChain, String segment)
	{
		String[] parts = segment.split("\\?");
		
		if(parts.length == 2)
		{
			ActionExecutor first = ActionExecutor.parse(parts[0]);
			if(first != null)
			{
				actionChain.addAction(first);
			}
			
			if(parts[1].indexOf(":") != -1)
			{
				String[] branches = parts[1].split(":");
				
				if(branches.length == 1)
				{
					String[] items = branches[0].replace("[", "").replace("]", "").split("\\+");
					
					for(int step = 0; step < items.length; step++)
					{
						ActionExecutor executor = ActionExecutor.parse(items[step]);
						if(executor != null)
						{
							actionChain.addSuccess(executor);
						}
					}
				}
				else if(branches.length == 2)
				{
					// 正向动作逻辑
					String[] items = branches[0].replace("[", "").replace("]", "").split("\\+");
					
					for(int step = 0; step < items.length; step++)
					{
						ActionExecutor executor = ActionExecutor.parse(items[step]);
						if(executor != null)
						{
							actionChain.addSuccess(executor);
						}
					}
					
					// 失败动作逻辑
					String[] failItems = branches[1].replace("[", "").replace("]", "").split("\\+");
					
					for(int step = 0; step < failItems.length; step++)
					{
						ActionExecutor executor = ActionExecutor.parse(failItems[step]);
						if(executor != null)
						{
							if(executor != null && !actionChain.failActions.contains(executor))
							{
								actionChain.failActions.add(executor);
							}
						}
					}
				}
			}
			else // 没有失败动作
			{
				String[] items = parts[1].replace("[", "").replace("]", "").split("\\+");
				
				for(int i = 0; i < items.length; i++)
				{
					ActionExecutor executor = ActionExecutor.parse(items[i]);
					if(executor != null)
					{
						actionChain.addSuccess(executor);
					}
				}
			}
		}
	}
	
	private void addSuccess(ActionExecutor executor)
	{
		if((executor != null) && !this.successActions.contains(executor))
		{
			this.successActions.add(executor);
		}
	}
	
	private void addAction(ActionExecutor executor)
	{
		if(executor != null && !this.actions.contains(executor))
		{
			this.actions.add(executor);
		}
	}
	
	public final int getIndex()
	{
		return index;
	}
	
	public final void setCode(int code)
	{
		this.code = code;
	}
	
	/**
	 * Appends the given executors after the current ones, skipping any already present; current is
	 * only tested for null.
	 */
	public final void addActions(ActionExecutor current, Vector v)
	{
		if(current != null && v != null)
		{
			for(int i = 0; i < v.size(); i++)
			{
				if(!this.actions.contains(v.get(i)))
				{
					this.actions.add((ActionExecutor)v.get(i));		
				}
			}
		}
	}
	
	/**
	 * Unlike addActions, this appends every element even when it is already in the list.
	 */
	public final void appendActions(Vector v)
	{
		if(v != null)
		{
			this.actions.addAll(v);
		}
	}
	
	public final boolean run(int arg, EmBaseCtrl baseCtrl)
	{
		return execute(arg, baseCtrl, null, null);
	}
	
	/**
	 * Runs the step at index; callers check hasMore first, since index is not range-checked here.
	 * A runAction result of 0 advances and returns true, so the caller keeps looping. A result of
	 * 1 advances but returns false to pause. A result of -1 rewinds to 0 and returns false. Any
	 * other value leaves index unchanged and returns false.
	 */
	public final boolean execute(int arg, EmBaseCtrl baseCtrl, ValueMap vm, Vector v)
	{
		boolean r = false;
		
		ActionExecutor executor = (ActionExecutor)this.actions.get(this.index);
		
		int result = executor.runAction(arg, baseCtrl, vm, v);
		
		switch(result)
		{
			case 1:
				this.index++;
				r = false;
				break;
			case 0:
				this.index++;
				r = true;
				break;
			case -1:
				this.index = 0;
				r = false;
				break;
		}
		
		return r;
	}
	
	/**
	 * Linear search of the main list; returns the first executor with that request id, or null
	 * when none matches.
	 */
	public final ActionExecutor findByCode(int requestId)
	{
		ActionExecutor executor = null;
		
		for(int i = 0; i < this.actions.size(); i++)
		{
			executor = (ActionExecutor)this.actions.get(i);
			if(executor.getRequestId() == requestId)
			{
				break;
			}
			else
			{
				executor = null;
			}
		}
		
		return executor;
	}
	
	public final String getName()
	{
		return this.name;
	}
	
	public final int getCode()
	{
		return this.code;
	}
	
	public final Vector getSuccessList()
	{
		return this.successActions;
	}
	
	public final Vector getFailList()
	{
		return this.failActions;
	}
	
	public final void advance()
	{
		this.index++;
	}
	
	/**
	 * Besides rewinding, this removes each success and failure executor from the main list, so a
	 * later dispatch can append them anew.
	 */
	public final void reset()
	{
		this.index = 0;
		
		for(int i = 0; i < this.successActions.size(); i++)
		{
			this.actions.remove(this.successActions.get(i));
		}
		
		for(int j = 0; j < this.failActions.size(); j++)
		{
			this.actions.remove(this.failActions.get(j));
		}
	}
	
	public final boolean isAtStart()
	{
		return this.index == 0;
	}
	
	/**
	 * When index is outside the list, this sets it to 0 before returning false. That is why
	 * ActionManager.runFor sees an exhausted chain as being at its start.
	 */
	public final boolean hasMore()
	{
		boolean r = false;
		
		if(this.index >= 0 && this.index <= this.actions.size() - 1)
		{
			r = true;
		}
		else
		{
			this.index = 0;
			r = false;
		}
		
		return r;
	}
}
