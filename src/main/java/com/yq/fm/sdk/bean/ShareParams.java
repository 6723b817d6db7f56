package com.yq.fm.sdk.bean;

/**
 * What the game shares through a share plugin (none is configured in this build).
 */
public class ShareParams {
}
