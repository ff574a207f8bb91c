package com.seldelin.contacts

import app.holder.ActionRunnable
import com.seldelin.shared.BaseApplication

/**
 * The contacts app: the shared set-up, then the receiver of account changes.
 */
class ContactsApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        ActionRunnable(13, this).run()
    }
}
