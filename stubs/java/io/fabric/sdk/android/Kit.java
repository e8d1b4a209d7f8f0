/*
 * Stand-in for the Fabric SDK's kit type (see Fabric in this folder).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
