package com.norvodex.noa.data.models.requestmodels

/**
 * Body of a promo code application.
 */
data class PromoCodePostRequest(val code: String?)
