package com.pririzo.config;

/**
 * Params of a payment SDK; none is read yet.
 */
public class BasePaymentConfig {
}
