// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

/** Turns the update check's answer into an UpdateEntity (null: nothing to update). */
public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;
}
