/*
 * Binds the Wi-Fi optimisation screen layout activity_wifi_opt. inflate builds the tree, and bind
 * looks up eight children in order, failing on the first missing one, then wraps the LinearLayout
 * root. Six children are kept as fields, including two Lottie animation views and a RecyclerView
 * list. Two of the text views are found by ids from the Lottie library's resource class rather
 * than the app's own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

/**
 * ViewBinding 视图绑定类，对应布局文件 activity_wifi_opt.xml，通过类型安全的方式直接获取布局中的视图控件，无需手动findViewById
 * 实现PageBinding接口，提供根视图
 */
public final class WifiOptBinding implements PageBinding {

    //final关键字表示无法重新赋值，布局根视图（LinearLayout）
    @NonNull
    public final LinearLayout rootView;

    //again_text 按钮的文本
    @NonNull
    public final TextView againText;

    //Lottie动画视图
    @NonNull
    public final LottieAnimationView lottieAnimation;

    //结果图片（Lottie动画）
    @NonNull
    public final LottieAnimationView resultImage;

    //文本
    @NonNull
    public final TextView lottieText;

    //标题文本
    @NonNull
    public final TextView lottieTitle;

    //列表容器（RecyclerView）
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView optimizationList;

    /**
     * Receives every view bind found, in lookup order. close and settingToolbar are passed in, but
     * only the other views are assigned.
     */
    public WifiOptBinding(@NonNull LinearLayout rootView, @NonNull TextView againText,
            @NonNull ImageView close, @NonNull LottieAnimationView lottieAnimation,
            @NonNull LottieAnimationView resultImage, @NonNull FrameLayout settingToolbar,
            @NonNull TextView lottieText, @NonNull TextView lottieTitle,
            @NonNull androidx.recyclerview.widget.RecyclerView optimizationList) {
        this.rootView = rootView;
        this.againText = againText;
        this.lottieAnimation = lottieAnimation;
        this.resultImage = resultImage;
        this.lottieText = lottieText;
        this.lottieTitle = lottieTitle;
        this.optimizationList = optimizationList;
    }

    //重载方法：支持指定父布局和是否添加到父布局
    @NonNull
    public static WifiOptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        //通过系统解析创建布局中所有的视图内容（先不添加到parent）
        final View root = inflater.inflate(R.layout.activity_wifi_opt, parent, false);
        // parent must be non-null when true. Adding after an attach-false inflate keeps bind
        // operating on the layout root.
        if (attachToParent) {
            //把根视图添加到parent中
            parent.addView(root);
        }
        return bind(root);
    }

    //绑定控件方法，把布局中的控件和代码中的成员变量对应起来
    @NonNull
    public static WifiOptBinding bind(@NonNull View rootView) {
        //标签块：任一控件找不到时跳出，统一抛出异常
        int id;
        // id is reassigned before each lookup, so after a break it holds the id that failed.
        // getResourceName then turns that id into the text of the exception.
        missingId:
        {
            id = R.id.again_text;
            TextView againText = rootView.findViewById(id);
            //校验
            if (againText == null) {
                //跳出missingId代码块，直接去抛出异常
                break missingId;
            }

            id = R.id.close;
            ImageView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            // The view with id lav is stored as lottieAnimation.
            id = R.id.lav;
            LottieAnimationView lottieAnimation = rootView.findViewById(id);
            if (lottieAnimation == null) {
                break missingId;
            }

            id = R.id.result_img;
            LottieAnimationView resultImage = rootView.findViewById(id);
            if (resultImage == null) {
                break missingId;
            }

            id = R.id.setting_toolbar;
            FrameLayout settingToolbar = rootView.findViewById(id);
            if (settingToolbar == null) {
                break missingId;
            }

            // The text and title ids are taken from the Lottie library's R class instead of the
            // app's, and both views are typed as TextView.
            id = com.airbnb.lottie.R.id.text;
            TextView lottieText = rootView.findViewById(id);
            if (lottieText == null) {
                break missingId;
            }

            id = com.airbnb.lottie.R.id.title;
            TextView lottieTitle = rootView.findViewById(id);
            if (lottieTitle == null) {
                break missingId;
            }

            // The RecyclerView type is written fully qualified because it is not imported. The id
            // wifi_optimization_rv is the same one WifiOptimizationBinding requires for its list.
            id = R.id.wifi_optimization_rv;
            androidx.recyclerview.widget.RecyclerView optimizationList = rootView.findViewById(id);
            if (optimizationList == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root.
            return new WifiOptBinding((LinearLayout) rootView, againText, close, lottieAnimation,
                    resultImage, settingToolbar, lottieText, lottieTitle, optimizationList);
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
