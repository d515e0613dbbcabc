package com.veldezo.entity;

/**
 * Stand-in for the host framework's entity (com.veldezo.entity.SDKLoginInfo), handed to
 * ISDKManager; it carries only what a caller here reads.
 */
public class SDKLoginInfo {
}
