package com.welravia.global.video.bean;

/** Request body of startTerminal/stopTerminal; no screen in this app fills it in. */
public class StartTalkBody {
}
