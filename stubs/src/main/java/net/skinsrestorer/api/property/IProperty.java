// Stand-in for the SkinsRestorer API.
package net.skinsrestorer.api.property;

/**
 * Lacks getName, which SkinsRestorer's IProperty also declares.
 */
public interface IProperty {
    String getValue();

    String getSignature();
}
