/*
 * Binds the Wi-Fi optimisation progress screen layout activity_wifi_optimization to typed views.
 * inflate builds the tree, and bind checks twelve child ids in a fixed order, throwing for the
 * first absent one. It then builds the binding around the ConstraintLayout root. Nine views are
 * kept as fields, in two groups named for the in-progress state (doing layout, animation, progress
 * bar, SSID text) and the result state (result layout, icon, SSID text, list), plus the again
 * text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

/**
 * ViewBinding 视图绑定类，对应布局文件 activity_wifi_optimization.xml，通过类型安全的方式直接获取布局中的视图控件，无需手动findViewById
 * 实现PageBinding接口，提供根视图
 */
public final class WifiOptimizationBinding implements PageBinding {

    //final关键字表示无法重新赋值，布局根视图
    @NonNull
    public final ConstraintLayout rootView;

    //again_text 按钮的文本
    @NonNull
    public final TextView againText;

    //优化过程中的Lottie动画
    @NonNull
    public final LottieAnimationView animView;

    //优化进行中的布局
    @NonNull
    public final LinearLayout doingLayout;

    //优化进度条
    @NonNull
    public final ProgressBar wifiOptimizationProgress;

    //结果图标（Lottie动画）
    @NonNull
    public final LottieAnimationView resultIcon;

    //显示结果的布局
    @NonNull
    public final LinearLayout resultLayout;

    //结果布局中的SSID文本
    @NonNull
    public final TextView resultSsidText;

    //列表容器（RecyclerView）
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView optimizationList;

    //SSID文本
    @NonNull
    public final TextView ssidText;

    /**
     * Parameter order follows bind's lookup order. nativeAdContainer, settingToolbar and
     * scrollView are accepted but not assigned, and progressBar is stored under the name
     * wifiOptimizationProgress.
     */
    public WifiOptimizationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView againText,
            @NonNull FrameLayout nativeAdContainer, @NonNull FrameLayout settingToolbar,
            @NonNull LottieAnimationView animView, @NonNull LinearLayout doingLayout,
            @NonNull ScrollView scrollView, @NonNull ProgressBar progressBar,
            @NonNull LottieAnimationView resultIcon, @NonNull LinearLayout resultLayout,
            @NonNull TextView resultSsidText,
            @NonNull androidx.recyclerview.widget.RecyclerView optimizationList,
            @NonNull TextView ssidText) {
        this.rootView = rootView;
        this.againText = againText;
        this.animView = animView;
        this.doingLayout = doingLayout;
        this.wifiOptimizationProgress = progressBar;
        this.resultIcon = resultIcon;
        this.resultLayout = resultLayout;
        this.resultSsidText = resultSsidText;
        this.optimizationList = optimizationList;
        this.ssidText = ssidText;
    }

    //重载方法：支持指定父布局和是否添加到父布局
    @NonNull
    public static WifiOptimizationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        //通过系统解析创建布局中所有的视图内容（先不添加到parent）
        final View root = inflater.inflate(R.layout.activity_wifi_optimization, parent, false);
        // parent must be non-null when true. Adding after an attach-false inflate keeps bind
        // working on the layout root instead of the parent.
        if (attachToParent) {
            //把根视图添加到parent中
            parent.addView(root);
        }
        return bind(root);
    }

    //绑定控件方法，把布局中的控件和代码中的成员变量对应起来
    @NonNull
    public static WifiOptimizationBinding bind(@NonNull View rootView) {
        //标签块：任一控件找不到时跳出，统一抛出异常
        int id;
        // Suppose a layout lacks both the progress bar and the result icon. The exception names
        // wifi_optimization_progress, since that check runs first and the break skips the rest.
        missingId:
        {
            id = R.id.again_text;
            TextView againText = rootView.findViewById(id);
            //校验
            if (againText == null) {
                //跳出missingId代码块，直接去抛出异常
                break missingId;
            }

            // The native ad container must be present for bind to succeed, even though no field
            // holds it.
            id = R.id.native_ad_container;
            FrameLayout nativeAd = rootView.findViewById(id);
            if (nativeAd == null) {
                break missingId;
            }

            id = R.id.setting_toolbar;
            FrameLayout settingToolbar = rootView.findViewById(id);
            if (settingToolbar == null) {
                break missingId;
            }

            id = R.id.wifi_optimization_anim_view;
            LottieAnimationView animView = rootView.findViewById(id);
            if (animView == null) {
                break missingId;
            }

            id = R.id.wifi_optimization_doing_layout;
            LinearLayout doingLayout = rootView.findViewById(id);
            if (doingLayout == null) {
                break missingId;
            }

            // The joke container is looked up as a ScrollView and passed to the constructor's
            // scrollView parameter.
            id = R.id.wifi_optimization_joke_container;
            ScrollView jokeContainer = rootView.findViewById(id);
            if (jokeContainer == null) {
                break missingId;
            }

            id = R.id.wifi_optimization_progress;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.wifi_optimization_result_icon;
            LottieAnimationView resultIcon = rootView.findViewById(id);
            if (resultIcon == null) {
                break missingId;
            }

            id = R.id.wifi_optimization_result_layout;
            LinearLayout resultLayout = rootView.findViewById(id);
            if (resultLayout == null) {
                break missingId;
            }

            id = R.id.wifi_optimization_result_ssid_tv;
            TextView resultSsidText = rootView.findViewById(id);
            if (resultSsidText == null) {
                break missingId;
            }

            // This binding and WifiOptBinding both require a RecyclerView with id
            // wifi_optimization_rv in their own layouts.
            id = R.id.wifi_optimization_rv;
            androidx.recyclerview.widget.RecyclerView optimizationList = rootView.findViewById(id);
            if (optimizationList == null) {
                break missingId;
            }

            id = R.id.wifi_optimization_ssid_tv;
            TextView ssidText = rootView.findViewById(id);
            if (ssidText == null) {
                break missingId;
            }

            // Arguments are positional. Reordering constructor parameters of the same type, such
            // as the two FrameLayouts or the two LottieAnimationViews, would still compile but
            // bind the wrong views.
            return new WifiOptimizationBinding((ConstraintLayout) rootView, againText, nativeAd,
                    settingToolbar, animView, doingLayout, jokeContainer, progressBar, resultIcon,
                    resultLayout, resultSsidText, optimizationList, ssidText);
        }
        //异常：缺少必需的视图
        String missingId = rootView.getResources().getResourceName(id);
        //抛出空指针异常（NullPointerException）
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    //实现接口的方法：返回根视图
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
