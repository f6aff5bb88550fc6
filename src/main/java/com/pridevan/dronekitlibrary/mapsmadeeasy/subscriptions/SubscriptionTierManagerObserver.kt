/*
 * Declares a single no-argument notification, subscriptionStatusRefreshed, for implementers.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

interface SubscriptionTierManagerObserver{

    fun subscriptionStatusRefreshed()

}
