// Stand-in for the SkinsRestorer API.
package net.skinsrestorer.api.exception;

public class SkinRequestException extends Exception {
}
