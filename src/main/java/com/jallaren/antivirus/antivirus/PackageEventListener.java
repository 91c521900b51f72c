/*
 * Callbacks for a package being added, replaced or removed, each given the package name.
 */
package com.jallaren.antivirus.antivirus;

interface PackageEventListener {
    void onPackageAdded(String packageName);

    void onPackageReplaced(String packageName);

    void onPackageRemoved(String packageName);

}
