/*
 * Lists the WeChat cleanup scan categories, each tied to the string resource that labels it.
 */
package app.wifi.check.util

import com.wfmineassistant.wifilifeassistantww.R

enum class WeChatScanCategory(val labelRes: Int) {
    // 待清理文件
    RUBBISH_FILE(R.string.wechat_scan_rubbish),

    // 无用语音
    AUDIO(R.string.wechat_scan_audio),

    // 聊天图片
    IMAGE(R.string.wechat_scan_image),

    // 无用表情
    EMOJI(R.string.wechat_scan_emoji),

    // APP缓存
    CACHE(R.string.wechat_scan_app_cache)
}
