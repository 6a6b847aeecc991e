package cn.galvizo.ui;

/**
 * 面页选项识别接口
 * 
 */
public interface PagerTabAware extends android.support.v4.view.ViewPager.OnPageChangeListener {
}
