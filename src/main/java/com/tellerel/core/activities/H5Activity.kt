/*
 * Opens an H5 game page whose link is built from the type and gid intent extras.
 */
package com.tellerel.core.activities

class H5Activity : BrowserActivity() {
    /**
     * A missing extra appears as the text null in the query.
     */
    override fun link() =
        "http://www.portal.example//?ct=h5game&ac=play&type=${intent.getStringExtra("type")}&gid=${intent.getStringExtra("gid")}"
}
