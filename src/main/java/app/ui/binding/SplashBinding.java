/*
 * Binding for the splash layout activity_splash, which exposes no child views: inflate builds the
 * tree, and bind only wraps its root as a FrameLayout for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

/**
 * ViewBinding 视图绑定类，对应布局文件 activity_splash.xml，通过类型安全的方式直接获取布局中的视图控件，无需手动findViewById
 * 实现PageBinding接口，提供根视图
 */
public final class SplashBinding implements PageBinding {

    //final关键字表示无法重新赋值
    @NonNull
    public final FrameLayout rootView;

    public SplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    //Inflate充气/填充的意思，不指定父布局
    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach; the caller adds the root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    //重载方法：支持指定父布局和是否添加到父布局
    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        //通过系统解析创建布局中所有的视图内容（先不添加到parent）
        final View root = inflater.inflate(R.layout.activity_splash, parent, false);
        // parent must be non-null when true. Adding after inflation keeps bind receiving the
        // layout root rather than the parent.
        if (attachToParent) {
            //把根视图添加到parent中
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No ids are looked up here, so there are only two failures. A null view is rejected with a
     * NullPointerException whose message is rootView. A root that is not a FrameLayout fails the
     * cast.
     */
    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        //rootView为空时抛出异常
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        //不为空就转FrameLayout类型
        return new SplashBinding((FrameLayout) rootView);
    }

    //实现接口的方法：返回根视图
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
