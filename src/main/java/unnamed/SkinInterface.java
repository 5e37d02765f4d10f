/*
 * Defines a Binder IPC contract with three calls: a version query, a skin update carrying a byte
 * array, and a current-IME check, plus the Stub and Proxy that carry them. A caller wraps a
 * received IBinder with Stub.asInterface. The resulting Proxy writes the interface token and
 * arguments into a Parcel, transacts with a method code and reads the reply. On the serving side,
 * the Stub's onTransact checks the token, calls the implementation and writes the result back.
 * Codes, token and write order must match on both ends.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SkinInterface extends IInterface {
	public int getVersion() throws RemoteException;

	public boolean updateSkin(byte[] skinConfig) throws RemoteException;

	public boolean isCurrentIme() throws RemoteException;

	public static abstract class Stub extends Binder implements SkinInterface {
		/**
		 * Token written first by every Proxy call and checked by enforceInterface in the Stub;
		 * both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "com.rendalia.ime.skin.SkinInterface";

		/**
		 * These codes select the method in onTransact; changing one on only one side routes calls
		 * to the wrong method.
		 */
		static final int TRANSACTION_getVersion = 1;
		static final int TRANSACTION_updateSkin = 2;
		static final int TRANSACTION_isCurrentIme = 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static SkinInterface asInterface(IBinder service) {
			if (service == null) {
				return null;
			}

			// In the same process the binder is the Stub itself, so its methods are called
			// directly with no Parcel traffic; otherwise a Proxy marshals each call.
			IInterface localInterface = service.queryLocalInterface(DESCRIPTOR);

			SkinInterface result = (localInterface != null && localInterface instanceof SkinInterface) ? ((SkinInterface) localInterface)
					: new Proxy(service);

			return result;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			boolean result = true;

			switch (code) {
				case INTERFACE_TRANSACTION: {
					// Answers the framework's descriptor query with the interface name.
					reply.writeString(DESCRIPTOR);
				}
				break;
				case TRANSACTION_getVersion: {
					data.enforceInterface(DESCRIPTOR);

					int version = getVersion();
					reply.writeNoException();
					reply.writeInt(version);
				}
				break;
				case TRANSACTION_updateSkin: {
					data.enforceInterface(DESCRIPTOR);

					byte[] skinConfig = data.createByteArray();

					boolean updated = updateSkin(skinConfig);
					reply.writeNoException();
					// Booleans travel as ints, 1 for true and 0 for false; the Proxy reads any
					// non-zero value as true.
					reply.writeInt(updated ? 1 : 0);
				}
				break;
				case TRANSACTION_isCurrentIme: {
					data.enforceInterface(DESCRIPTOR);

					boolean current = isCurrentIme();
					reply.writeNoException();
					reply.writeInt(current ? 1 : 0);
				}
				break;
				default:
					// Unknown codes fall through to Binder's own handling.
					result = super.onTransact(code, data, reply, flags);
					break;
			}

			return result;
		}

		static class Proxy implements SkinInterface {
			private IBinder binder;

			Proxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public int getVersion() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);

					binder.transact(TRANSACTION_getVersion, data, reply, 0);

					// readException must come before reading the result, because the Stub writes
					// the exception header first; a remote exception is rethrown here.
					reply.readException();
					int version = reply.readInt();
					return version;
				} finally {
					// Both Parcels are recycled in finally, so they return to the pool even when
					// transact throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean updateSkin(byte[] skinConfig) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The array goes after the token, in the order the Stub reads it back with
					// createByteArray.
					data.writeByteArray(skinConfig);

					binder.transact(TRANSACTION_updateSkin, data, reply, 0);

					reply.readException();
					boolean updated = reply.readInt() != 0;
					return updated;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isCurrentIme() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);

					binder.transact(TRANSACTION_isCurrentIme, data, reply, 0);

					reply.readException();
					boolean current = reply.readInt() != 0;
					return current;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}
		}
	}
}
