/*
 * Wraps the connect-to-Wi-Fi dialog layout dialog_connect_wifi. inflate builds the view tree and
 * passes its root to bind. bind looks up four required children by id and keeps them in final
 * fields next to the FrameLayout root. A binding is either fully populated or never created,
 * because bind throws before construction if any child is absent. getRoot returns the root through
 * PageBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

/**
 * ViewBinding 视图绑定类，对应布局文件 dialog_connect_wifi.xml，通过类型安全的方式直接获取布局中的视图控件，无需手动findViewById
 * 实现PageBinding接口，提供根视图
 */
public final class DialogConnectWifiBinding implements PageBinding {

    //final关键字表示无法重新赋值，布局根视图，wifi连接弹窗的FrameLayout框架布局
    @NonNull
    public final FrameLayout rootView;

    //连接wifi对话框上的连接按钮文本
    @NonNull
    public final TextView connectText;

    //连接wifi对话框输入密码的框
    @NonNull
    public final EditText password;

    //显示密码的图标ImageView
    @NonNull
    public final ImageView showPassword;

    //弹窗上显示的wifi名字
    @NonNull
    public final TextView ssidText;

    /**
     * Stores the views exactly as passed and does no lookup itself, so a caller using it directly
     * must supply the matching children.
     */
    public DialogConnectWifiBinding(@NonNull FrameLayout rootView, @NonNull TextView connectText,
            @NonNull EditText password, @NonNull ImageView showPassword,
            @NonNull TextView ssidText) {
        this.rootView = rootView;
        this.connectText = connectText;
        this.password = password;
        this.showPassword = showPassword;
        this.ssidText = ssidText;
    }

    //重载方法：支持指定父布局和是否添加到父布局
    @NonNull
    public static DialogConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        //通过系统解析创建布局中所有的视图内容（先不添加到parent）
        final View root = inflater.inflate(R.layout.dialog_connect_wifi, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        // Inflating with attach false and adding afterwards keeps bind working on the layout root
        // rather than on the parent.
        if (attachToParent) {
            //把根视图添加到parent中
            parent.addView(root);
        }
        return bind(root);
    }

    //绑定控件方法，把布局中的控件和代码中的成员变量对应起来
    @NonNull
    public static DialogConnectWifiBinding bind(@NonNull View rootView) {
        //标签块：任一控件找不到时跳出，统一抛出异常
        int id;
        // Each lookup first writes its id into id. When a check breaks out, the code after the
        // block therefore knows which view was missing. The block is left normally only through
        // the return.
        missingId:
        {
            id = R.id.dialog_connect_wifi_connect_tv;
            TextView connectText = rootView.findViewById(id);
            //校验
            if (connectText == null) {
                //跳出missingId代码块，直接去抛出异常
                break missingId;
            }

            id = R.id.dialog_connect_wifi_password;
            EditText password = rootView.findViewById(id);
            if (password == null) {
                break missingId;
            }

            id = R.id.dialog_connect_wifi_show_password;
            ImageView showPassword = rootView.findViewById(id);
            if (showPassword == null) {
                break missingId;
            }

            id = R.id.dialog_connect_wifi_ssid;
            TextView ssidText = rootView.findViewById(id);
            if (ssidText == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type fails here
            // with ClassCastException.
            return new DialogConnectWifiBinding((FrameLayout) rootView, connectText, password,
                    showPassword, ssidText);
        }
        //异常：缺少必需的视图
        String missingId = rootView.getResources().getResourceName(id);
        //抛出空指针异常（NullPointerException）
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    //实现接口的方法：返回根视图
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
