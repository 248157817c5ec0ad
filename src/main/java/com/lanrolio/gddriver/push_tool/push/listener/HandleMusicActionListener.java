package com.lanrolio.gddriver.push_tool.push.listener;

/**
 * @Description: 客户端自定义处理
 */
public interface HandleMusicActionListener {
    /**
     * @param msg 消息体
     * @return true =中断播放音乐，false 不中段播放音乐
     */
    boolean onAction(String msg);
}
