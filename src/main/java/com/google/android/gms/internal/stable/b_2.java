package com.google.android.gms.internal.stable;

/**
 * Declares no members; m implements it, and o takes one as its container.
 */
interface b_2 {

}
