/*
 * Binds the settings screen layout activity_setting to typed fields. inflate, in the one-argument
 * form with no parent and no attach, creates the view tree and hands the root to bind. bind checks
 * seven child ids in a fixed order and throws on the first one not found. It then builds the
 * binding around the RelativeLayout root, exposing the about, close, privacy, terms and yj views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

/**
 * ViewBinding 视图绑定类，对应布局文件 activity_setting.xml，通过类型安全的方式直接获取布局中的视图控件，无需手动findViewById
 * 实现PageBinding接口，提供根视图
 */
public final class SettingBinding implements PageBinding {

    //final关键字表示无法重新赋值，布局根视图，setting页面布局根节点（RelativeLayout）
    @NonNull
    public final RelativeLayout rootView;

    //关于项（LinearLayout可容纳子视图的布局容器）
    @NonNull
    public final LinearLayout about;

    //关闭按钮（ImageView图片控件）
    @NonNull
    public final ImageView close;

    //隐私政策项
    @NonNull
    public final LinearLayout privacy;

    //用户协议项
    @NonNull
    public final LinearLayout terms;

    /**
     * Filled from the view with id yj; like the other fields, it is non-null once bind returns.
     */
    @NonNull
    public final LinearLayout yj;

    /**
     * Takes every view bind found, in lookup order. Only rootView, about, close, privacy, terms
     * and yj are written to fields.
     */
    public SettingBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout about,
            @NonNull ImageView close, @NonNull LinearLayout privacy,
            @NonNull TextView resultTitle, @NonNull FrameLayout settingToolbar,
            @NonNull LinearLayout terms, @NonNull LinearLayout yj) {
        this.rootView = rootView;
        this.about = about;
        this.close = close;
        this.privacy = privacy;
        this.terms = terms;
        this.yj = yj;
    }

    //获取绑定类实例的入口，返回绑定类的实例，Inflate充气/填充的意思
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and attachToParent false. The root then gets no
        // parent layout params, and the caller must add it to a container itself.
        return inflate(inflater, null, false);
    }

    //重载方法：支持指定父布局和是否添加到父布局
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        //通过系统解析创建布局中所有的视图内容（先不添加到parent）
        final View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // When true, parent must be non-null. Adding the root after an attach-false inflate means
        // bind always receives the layout root and not the parent that an attaching inflate would
        // return.
        if (attachToParent) {
            //把根视图添加到parent中
            parent.addView(root);
        }
        return bind(root);
    }

    //绑定控件方法，把布局中的控件和代码中的成员变量对应起来
    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order only affects the error. With both about and close missing, the exception
        // names about because its check runs first and the break skips the rest.
        missingId:
        {
            id = R.id.about;
            LinearLayout about = rootView.findViewById(id);
            if (about == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.privacy;
            LinearLayout privacy = rootView.findViewById(id);
            if (privacy == null) {
                break missingId;
            }

            // result_title must exist for bind to succeed even though no field holds it; a layout
            // without it fails here.
            id = R.id.result_title;
            TextView resultTitle = rootView.findViewById(id);
            if (resultTitle == null) {
                break missingId;
            }


            id = R.id.setting_toolbar;
            FrameLayout settingToolbar = rootView.findViewById(id);
            if (settingToolbar == null) {
                break missingId;
            }

            id = R.id.terms;
            LinearLayout terms = rootView.findViewById(id);
            if (terms == null) {
                break missingId;
            }

            id = R.id.yj;
            LinearLayout yj = rootView.findViewById(id);
            if (yj == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout.
            return new SettingBinding((RelativeLayout) rootView,
                    about,
                    close,
                    privacy,
                    resultTitle,
                    settingToolbar,
                    terms,
                    yj);
        }
        //异常：缺少必需的视图
        String missingId = rootView.getResources().getResourceName(id);
        //抛出空指针异常（NullPointerException）
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    //实现接口的方法：返回根视图
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
