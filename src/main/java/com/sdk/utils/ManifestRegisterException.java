/*
 * Runtime exception saying permissions are missing from the manifest, prefixed by any given
 * message.
 */
package com.sdk.utils;

final class ManifestRegisterException extends RuntimeException {


    ManifestRegisterException(String error) {
        super(error == null ? "No permissions are registered in the manifest file" : error + ": Permissions are not registered in the manifest file");
    }
}
