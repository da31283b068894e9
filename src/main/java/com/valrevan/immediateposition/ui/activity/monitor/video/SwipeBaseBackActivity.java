/*
 * Gives activities a fixed startup order: the parent's onCreate runs first, then an optional
 * pre-layout hook, then the subclass's layout is inflated through data binding into a typed
 * binding, and finally view setup and data setup run in that order.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

public abstract class SwipeBaseBackActivity<T extends ViewDataBinding> extends MySwipBaseBackActivity {

    protected T binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        // binding is null until this line, so initView and init may use it but
        // beforeSetContentView must not.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        init();
    }

    /**
     * 返回布局ID
     *
     * @return 布局文件ID号
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化相关数据
     */
    protected abstract void init();

    /**
     * Runs before the layout is set; subclasses that need it override it.
     */
    protected void beforeSetContentView() {
    }

}
