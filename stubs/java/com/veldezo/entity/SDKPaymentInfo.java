package com.veldezo.entity;

/**
 * Stand-in for the host framework's entity (com.veldezo.entity.SDKPaymentInfo), handed to
 * ISDKManager; it carries only what a caller here reads.
 */
public class SDKPaymentInfo {
}
