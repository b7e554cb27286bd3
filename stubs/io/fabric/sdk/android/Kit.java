// Stand-in for io.fabric.sdk.android.Kit (fabric is not served): what Fabric.with is given.
package io.fabric.sdk.android;

public abstract class Kit {
}
