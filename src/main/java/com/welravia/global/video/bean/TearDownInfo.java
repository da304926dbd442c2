package com.welravia.global.video.bean;

/** Answer of getTearDown; the app only waits for it. */
public class TearDownInfo {
}
