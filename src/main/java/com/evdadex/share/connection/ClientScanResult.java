/*
 * Holds one network client found by a scan (IP and hardware address, device and host name,
 * liveness, gateway flag and a ttl) and lets it cross component boundaries as a Parcel.
 */
package com.evdadex.share.connection;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientScanResult implements Parcelable {
	public static final Parcelable.Creator<ClientScanResult> CREATOR = new Parcelable.Creator<ClientScanResult>() {
		@Override
		public ClientScanResult createFromParcel(Parcel parcel) {
			return new ClientScanResult(parcel);
		}

		@Override
		public ClientScanResult[] newArray(int size) {
			return new ClientScanResult[size];
		}
	};
	public String deviceName;
	public String hostname;
	public String hwAddress;
	public String ipAddress = "";
	public boolean isAlive;
	public boolean isGateway;
	public int ttl = 5;

	/**
	 * Leaves ipAddress as "" and ttl as 5. The other strings stay null and both flags stay false.
	 */
	public ClientScanResult() {
	}

	public ClientScanResult(String ipAddress, String hwAddress, String deviceName) {
		this.ipAddress = ipAddress;
		this.hwAddress = hwAddress;
		this.deviceName = deviceName;
		this.isAlive = true;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
	 * mirrored in the other. Any nonzero byte decodes as true.
	 */
	public ClientScanResult(Parcel parcel) {
		this.ipAddress = "";
		this.ttl = 5;
		this.ipAddress = parcel.readString();
		this.hwAddress = parcel.readString();
		this.deviceName = parcel.readString();
		this.isAlive = parcel.readByte() != 0;
		this.hostname = parcel.readString();
		this.isGateway = parcel.readByte() != 0;
		this.ttl = parcel.readInt();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object obj) {
		// Two results are equal when deviceName followed by ipAddress forms the same string. A
		// null deviceName contributes the text "null".
		ClientScanResult clientScanResult = (ClientScanResult) obj;
		return (this.deviceName + this.ipAddress).equals(clientScanResult.deviceName + clientScanResult.ipAddress);
	}

	@Override
	public final int hashCode() {
		return this.ipAddress.hashCode();
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.ipAddress);
		parcel.writeString(this.hwAddress);
		parcel.writeString(this.deviceName);
		parcel.writeByte((byte) (this.isAlive ? 1 : 0));
		parcel.writeString(this.hostname);
		parcel.writeByte((byte) (this.isGateway ? 1 : 0));
		parcel.writeInt(this.ttl);
	}
}
