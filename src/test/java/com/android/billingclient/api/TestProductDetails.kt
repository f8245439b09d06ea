package com.android.billingclient.api

/** A subscription's details as the store sends them (the constructor is package-private). */
fun storeSubscription(productId: String, price: String) = ProductDetails(
    """{"productId":"$productId","type":"subs","title":"t","name":"n","description":"d","skuDetailsToken":"s",
    "subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"o","offerTags":[],"pricingPhases":[
    {"formattedPrice":"$price","priceAmountMicros":1,"priceCurrencyCode":"USD","billingPeriod":"P1M","billingCycleCount":0,"recurrenceMode":1}]}]}""")
