// Stand-in for the SkinsRestorer API.
package net.skinsrestorer.velocity.utils;

import net.skinsrestorer.api.property.IProperty;

public class VelocityProperty implements IProperty {
    private final String value;
    private final String signature;

    /**
     * The name argument is dropped here, whereas SkinsRestorer's class keeps it.
     */
    public VelocityProperty(String name, String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }
}
