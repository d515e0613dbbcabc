package com.veldezo.entity;

/**
 * Stand-in for the host framework's entity (com.veldezo.entity.SDKInitInfo), handed to
 * ISDKManager; it carries only what a caller here reads.
 */
public class SDKInitInfo {
}
