package com.google.android.gms.internal.stable;

/**
 * Declares no members; zzb keeps one in a static field that nothing sets.
 */
interface b_2 {

}
