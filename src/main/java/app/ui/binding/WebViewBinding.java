/*
 * Binds the web page screen layout activity_webview, whose root is a LinearLayout. inflate creates
 * the tree, and bind verifies result_title, setting_toolbar and webview in that order, throwing
 * for the first missing id. The title TextView and the WebView are then available as fields, and
 * the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

/**
 * ViewBinding 视图绑定类，对应布局文件 activity_webview.xml，通过类型安全的方式直接获取布局中的视图控件，无需手动findViewById
 * 实现PageBinding接口，提供根视图
 */
public final class WebViewBinding implements PageBinding {

    //final关键字表示无法重新赋值，布局根视图
    @NonNull
    public final LinearLayout rootView;

    //界面标题TextView
    @NonNull
    public final TextView resultTitle;

    //WebView 控件
    @NonNull
    public final WebView webview;

    /**
     * The toolbar argument is part of the signature, but only the root, title and web view are
     * assigned.
     */
    public WebViewBinding(@NonNull LinearLayout rootView, @NonNull TextView resultTitle,
            @NonNull FrameLayout settingToolbar, @NonNull WebView webview) {
        this.rootView = rootView;
        this.resultTitle = resultTitle;
        this.webview = webview;
    }

    //获取绑定类实例的入口，返回绑定类的实例，Inflate充气/填充的意思
    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller attaches getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    //重载方法：支持指定父布局和是否添加到父布局
    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        //通过系统解析创建布局中所有的视图内容（先不添加到parent）
        final View root = inflater.inflate(R.layout.activity_webview, parent, false);
        // Requires a non-null parent when true. Attaching separately keeps bind working on the
        // layout root.
        if (attachToParent) {
            //把根视图添加到parent中
            parent.addView(root);
        }
        return bind(root);
    }

    //绑定控件方法，把布局中的控件和代码中的成员变量对应起来
    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        //标签块：任一控件找不到时跳出，统一抛出异常
        int id;
        // If only webview is missing, id still holds the webview id at the break, so the exception
        // message names that resource.
        missingId:
        {
            id = R.id.result_title;
            TextView resultTitle = rootView.findViewById(id);
            if (resultTitle == null) {
                //跳出missingId代码块，直接去抛出异常
                break missingId;
            }

            id = R.id.setting_toolbar;
            FrameLayout settingToolbar = rootView.findViewById(id);
            if (settingToolbar == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = rootView.findViewById(id);
            if (webview == null) {
                break missingId;
            }

            // The cast assumes the root element is a LinearLayout.
            return new WebViewBinding((LinearLayout) rootView, resultTitle, settingToolbar, webview);
        }
        //异常：缺少必需的视图
        String missingId = rootView.getResources().getResourceName(id);
        //抛出空指针异常（NullPointerException）
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    //实现接口的方法：返回根视图
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
