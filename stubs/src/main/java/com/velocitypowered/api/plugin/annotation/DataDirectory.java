// Stand-in for the Velocity API.
package com.velocitypowered.api.plugin.annotation;

public @interface DataDirectory {
}
