package com.welravia.global.video.bean;

/** Answer of getDistrict; the app reads none of its fields. */
public class DistrictTree {
}
