/*
 * Declares an empty type that carries no fields or behavior.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

class MMEImage
