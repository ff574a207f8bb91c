/*
 * Binder stubs whose request layout matches the V1 proxy's createModuleWithFallback: remote
 * object, fixed module name, int flag, then fallback object. Each method sends it under code 2 or
 * 3, wraps the returned binder and recycles the reply.
 */
package app.support;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.common.ParcelHelpers;

import ipc.BaseBinderProxy;
import remote.RemoteObject;
import remote.RemoteObjectStub;

public final class ProviderInstallerProxyV2 extends BaseBinderProxy {
	public ProviderInstallerProxyV2(IBinder remote, String descriptor, int flags) {
		super(remote, descriptor, flags);
	}

	public final RemoteObject createModule(RemoteObjectStub remoteContext, int featureFlag, RemoteObjectStub fallbackContext) {
		Parcel data = obtainRequest();
		ParcelHelpers.writeStrongInterface(data, remoteContext);
		data.writeString("com.google.android.gms.providerinstaller.dynamite");
		data.writeInt(featureFlag);
		ParcelHelpers.writeStrongInterface(data, fallbackContext);
		Parcel reply = transactAndReply(data, 2);
		RemoteObject create = RemoteObjectStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return create;
	}

	/**
	 * The payload is identical to createModule's, and only transaction code 3 distinguishes the
	 * call.
	 */
	public final RemoteObject createModuleFallback(RemoteObjectStub remoteContext, int featureFlag, RemoteObjectStub fallbackContext) {
		Parcel data = obtainRequest();
		ParcelHelpers.writeStrongInterface(data, remoteContext);
		data.writeString("com.google.android.gms.providerinstaller.dynamite");
		data.writeInt(featureFlag);
		ParcelHelpers.writeStrongInterface(data, fallbackContext);
		Parcel reply = transactAndReply(data, 3);
		RemoteObject create = RemoteObjectStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return create;
	}
}
