/*
 * Client-side binder stubs for a remote module factory. Each method fills a request parcel from
 * obtainRequest with the caller's remote object, a fixed module name and further arguments. It
 * sends the parcel under its own transaction code through transactAndReply, wraps the returned
 * binder with RemoteObjectStub.asInterface and recycles the reply. The write order must match the
 * order in which the remote side reads.
 */
package app.support;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.common.ParcelHelpers;

import ipc.BaseBinderProxy;
import remote.RemoteObject;
import remote.RemoteObjectStub;

public final class ProviderInstallerProxyV1 extends BaseBinderProxy {
	public ProviderInstallerProxyV1(IBinder remote, String descriptor, int flags) {
		super(remote, descriptor, flags);
	}

	public final RemoteObject createModule(RemoteObjectStub remoteContext, int featureFlag) {
		Parcel data = obtainRequest();
		ParcelHelpers.writeStrongInterface(data, remoteContext);
		data.writeString("com.google.android.gms.providerinstaller.dynamite");
		data.writeInt(featureFlag);
		Parcel reply = transactAndReply(data, 2);
		RemoteObject create = RemoteObjectStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return create;
	}

	/**
	 * The payload is identical to createModule's, and only transaction code 4 tells the two calls
	 * apart.
	 */
	public final RemoteObject createModuleFallback(RemoteObjectStub remoteContext, int featureFlag) {
		Parcel data = obtainRequest();
		ParcelHelpers.writeStrongInterface(data, remoteContext);
		data.writeString("com.google.android.gms.providerinstaller.dynamite");
		data.writeInt(featureFlag);
		Parcel reply = transactAndReply(data, 4);
		RemoteObject create = RemoteObjectStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return create;
	}

	/**
	 * Here the flag goes as an int 1 or 0, followed by a long, under code 7.
	 */
	public final RemoteObject createModuleWithFlag(RemoteObjectStub remoteContext, boolean isEnabled, long throttleInterval) {
		Parcel data = obtainRequest();
		ParcelHelpers.writeStrongInterface(data, remoteContext);
		data.writeString("com.google.android.gms.providerinstaller.dynamite");
		data.writeInt(isEnabled ? 1 : 0);
		data.writeLong(throttleInterval);
		Parcel reply = transactAndReply(data, 7);
		RemoteObject create = RemoteObjectStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return create;
	}

	/**
	 * Uses the same leading fields as createModule, plus a second interface written last, under
	 * code 8.
	 */
	public final RemoteObject createModuleWithFallback(RemoteObjectStub remoteContext, int featureFlag, RemoteObjectStub fallbackContext) {
		Parcel data = obtainRequest();
		ParcelHelpers.writeStrongInterface(data, remoteContext);
		data.writeString("com.google.android.gms.providerinstaller.dynamite");
		data.writeInt(featureFlag);
		ParcelHelpers.writeStrongInterface(data, fallbackContext);
		Parcel reply = transactAndReply(data, 8);
		RemoteObject create = RemoteObjectStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return create;
	}
}
