/*
 * Stand-in for the old AdMob SDK (com.google.ads), which no registry serves here.
 * The ad service is not rebuilt: no ad ever arrives.
 */
package com.google.ads;

public interface Ad {
}
