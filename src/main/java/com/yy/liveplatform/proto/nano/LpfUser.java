/*
 * Holds message classes for a user service's wire protocol; each turns its public fields into
 * protocol buffer bytes and back. Every class follows the same cycle: the constructor calls
 * clear() to set defaults, computeSerializedSize() adds up the bytes writeTo() will emit, and
 * mergeFrom() reads tags until input ends, overwriting single fields and appending to repeated
 * ones. Fields that hold their default (0, empty string, null or empty array) are left out on
 * write, so a default value and an absent field read back the same. UserInfo is the shared user
 * record nested inside the responses, while the requests carry user ids, profile fields or a map
 * of string properties.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * Groups the message classes as nested types; the interface itself declares no methods.
 */
public interface LpfUser
{
	/**
	 * Profile record for one user, embedded singly in the login and update responses and as a list
	 * in GetUserInfoResp, always under field number 3.
	 */
	public static final class UserInfo extends MessageNano
	{
		/**
		 * Shared zero-length array, created on the first request for it; volatile, so a thread
		 * that sees it non-null also sees the finished array.
		 */
		private static volatile UserInfo[] _emptyArray;

		/**
		 * Double-checked lazy init: the unlocked check keeps later calls lock-free, and the locked
		 * re-check stops two racing threads from each storing an array. The lock is library-wide
		 * and shared with every other message class.
		 */
		public static UserInfo[] emptyArray()
		{
			if (_emptyArray == null)
			{
				synchronized (InternalNano.LAZY_INIT_LOCK)
				{
					if (_emptyArray == null)
					{
						_emptyArray = new UserInfo[0];
					}
				}
			}
			return _emptyArray;
		}

		/**
		 * Field 1, int64; zero counts as unset and is not written.
		 */
		public long uid;
		// 昵称
		public String nickName;

		// 头像URL
		public String avatarUrl;

		/**
		 * Field 4, an int32 varint; a negative value takes ten bytes on the wire because int32 is
		 * sign-extended to 64 bits before encoding.
		 */
		public int gender;

		// 出生日期
		public long birthday;

		// 用户扩展信息
		public String extend;

		/**
		 * Field 7, written only when not empty.
		 */
		public String lpfExtend;

		public UserInfo()
		{
			clear();
		}

		/**
		 * Resets every field to its default so the object can be reused. A cachedSize of -1 marks
		 * the stored size as stale so it is recomputed. All string fields end up non-null, which
		 * writeTo and computeSerializedSize depend on because they call equals on them.
		 */
		public UserInfo clear()
		{
			uid = 0L;
			nickName = "";
			avatarUrl = "";
			gender = 0;
			birthday = 0L;
			extend = "";
			lpfExtend = "";
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the fields in ascending field-number order and skips defaults, then calls the
		 * base writeTo last.
		 */
		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws java.io.IOException
		{
			if (this.uid != 0L)
			{
				output.writeInt64(1, this.uid);
			}
			if (!this.nickName.equals(""))
			{
				output.writeString(2, this.nickName);
			}
			if (!this.avatarUrl.equals(""))
			{
				output.writeString(3, this.avatarUrl);
			}
			if (this.gender != 0)
			{
				output.writeInt32(4, this.gender);
			}
			if (this.birthday != 0L)
			{
				output.writeInt64(5, this.birthday);
			}
			if (!this.extend.equals(""))
			{
				output.writeString(6, this.extend);
			}
			if (!this.lpfExtend.equals(""))
			{
				output.writeString(7, this.lpfExtend);
			}
			super.writeTo(output);
		}

		/**
		 * Must test exactly the same conditions as writeTo, or the length prefix written for this
		 * record when it is nested would not match its bytes. Example: with only uid 300 set, the
		 * size is 1 tag byte plus 2 varint bytes, so 3.
		 */
		@Override
		protected int computeSerializedSize()
		{
			int size = super.computeSerializedSize();
			if (uid != 0L)
			{
				size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
			}
			if (!this.nickName.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
			}
			if (!this.avatarUrl.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(3, this.avatarUrl);
			}
			if (this.gender != 0)
			{
				size += CodedOutputByteBufferNano.computeInt32Size(4, this.gender);
			}
			if (this.birthday != 0L)
			{
				size += CodedOutputByteBufferNano.computeInt64Size(5, this.birthday);
			}
			if (!this.extend.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(6, this.extend);
			}
			if (!this.lpfExtend.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(7, this.lpfExtend);
			}
			return size;
		}

		/**
		 * Reads tags until readTag returns 0 at the end of input or at the active limit. Each tag
		 * is the field number times 8 plus the wire type, so 8 is field 1 as a varint and 18 is
		 * field 2 length-delimited. A field seen twice keeps its last value, and fields the input
		 * does not set keep whatever the object already held.
		 */
		@Override
		public UserInfo mergeFrom(CodedInputByteBufferNano input)
				throws java.io.IOException
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
					case 0:
						return this;
					case 8:
					{
						this.uid = input.readInt64();
						break;
					}
					case 18:
					{
						this.nickName = input.readString();
						break;
					}
					case 26:
					{
						this.avatarUrl = input.readString();
						break;
					}
					case 32:
					{
						this.gender = input.readInt32();
						break;
					}
					case 40:
					{
						this.birthday = input.readInt64();
						break;
					}
					case 50:
					{
						this.extend = input.readString();
						break;
					}
					case 58:
					{
						this.lpfExtend = input.readString();
						break;
					}
					// Skips a field this class does not know, so senders can add fields; a false
					// result ends parsing with what has been read so far.
					default:
					{
						if (!WireFormatNano.parseUnknownField(input, tag))
						{
							return this;
						}
						break;
					}
				}
			}
		}

		/**
		 * Parses a whole array to its end and reports malformed bytes as
		 * InvalidProtocolBufferNanoException.
		 */
		public static UserInfo parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException
		{
			return MessageNano.mergeFrom(new UserInfo(), data);
		}

		/**
		 * Reads from the current position until the stream ends or hits its active limit, which is
		 * how a nested message is bounded.
		 */
		public static UserInfo parseFrom(CodedInputByteBufferNano input)
				throws IOException
		{
			return new UserInfo().mergeFrom(input);
		}
	}

	/**
	 * Request listing the user ids to look up.
	 */
	public static final class GetUserInfoReq extends MessageNano
	{
		private static volatile GetUserInfoReq[] _emptyArray;

		public static GetUserInfoReq[] emptyArray()
		{
			if (_emptyArray == null)
			{
				synchronized (InternalNano.LAZY_INIT_LOCK)
				{
					if (_emptyArray == null)
					{
						_emptyArray = new GetUserInfoReq[0];
					}
				}
			}
			return _emptyArray;
		}

		/**
		 * Field 1, repeated int64; written unpacked but read in either packed or unpacked form.
		 */
		public long[] uids;

		public GetUserInfoReq()
		{
			clear();
		}

		public GetUserInfoReq clear()
		{
			// Starts from the library's shared empty array instead of null, so an untouched
			// request holds no ids rather than a null array.
			uids = WireFormatNano.EMPTY_LONG_ARRAY;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws java.io.IOException
		{
			// Writes each id under its own tag 1 (unpacked); zero ids are written too, because
			// repeated elements are never skipped.
			if (this.uids != null && this.uids.length > 0)
			{
				for (int i = 0; i < this.uids.length; ++i)
				{
					output.writeInt64(1, this.uids[i]);
				}
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize()
		{
			int size = super.computeSerializedSize();
			// Each unpacked element costs its varint size plus one tag byte, because tag 8 fits in
			// one byte. Example: ids {1, 300} give 1 + 2 data bytes plus 2 tag bytes, so 5.
			if (this.uids != null && this.uids.length > 0)
			{
				int dataSize = 0;
				for (int i = 0; i < this.uids.length; ++i)
				{
					dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.uids[i]);
				}
				size += dataSize;
				size += 1 * this.uids.length;
			}
			return size;
		}

		@Override
		public GetUserInfoReq mergeFrom(CodedInputByteBufferNano input)
				throws java.io.IOException
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
					case 0:
						return this;
					case 8:
					{
						// Unpacked run: counts how many consecutive tag-8 entries follow, leaving
						// the reader at the first value. The new array keeps the ids already held
						// and appends the run, so two merges concatenate.
						int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
						int i = this.uids == null ? 0 : this.uids.length;
						long[] newArray = new long[i + arrayLength];
						if (i != 0)
						{
							System.arraycopy(this.uids, 0, newArray, 0, i);
						}
						// For every element but the last, reads the value and then the next tag.
						// The last value is read without consuming a tag, so the outer loop's
						// readTag sees the field that follows. Example: 2 held ids plus a run of 3
						// give an array of 5; the loop fills indices 2 and 3, and the final read
						// fills index 4.
						for (; i < newArray.length - 1; ++i)
						{
							newArray[i] = input.readInt64();
							input.readTag();
						}
						newArray[i] = input.readInt64();
						this.uids = newArray;
						break;
					}
					// Packed form: one length-prefixed block of varints under tag 10.
					case 10:
					{
						int length = input.readRawVarint32();
						// Confines reading to the block so getBytesUntilLimit reaches zero at its
						// end; the returned outer limit is restored by popLimit once the block is
						// read.
						int limit = input.pushLimit(length);
						int arrayLength = 0;
						int startPos = input.getPosition();
						// The first pass only counts varints so the array can be sized exactly;
						// the rewind then lets the second pass store them.
						while (input.getBytesUntilLimit() > 0)
						{
							input.readInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
						int i = this.uids == null ? 0 : this.uids.length;
						long[] newArray = new long[i + arrayLength];
						if (i != 0)
						{
							System.arraycopy(this.uids, 0, newArray, 0, i);
						}
						for (; i < newArray.length; ++i)
						{
							newArray[i] = input.readInt64();
						}
						this.uids = newArray;
						input.popLimit(limit);
						break;
					}
					default:
					{
						if (!WireFormatNano.parseUnknownField(input, tag))
						{
							return this;
						}
						break;
					}
				}
			}
		}

		public static GetUserInfoReq parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException
		{
			return MessageNano.mergeFrom(new GetUserInfoReq(), data);
		}

		public static GetUserInfoReq parseFrom(CodedInputByteBufferNano input)
				throws IOException
		{
			return new GetUserInfoReq().mergeFrom(input);
		}
	}

	/**
	 * Lookup result holding a status code, a message and the users found.
	 */
	public static final class GetUserInfoResp extends MessageNano
	{
		private static volatile GetUserInfoResp[] _emptyArray;

		public static GetUserInfoResp[] emptyArray()
		{
			if (_emptyArray == null)
			{
				synchronized (InternalNano.LAZY_INIT_LOCK)
				{
					if (_emptyArray == null)
					{
						_emptyArray = new GetUserInfoResp[0];
					}
				}
			}
			return _emptyArray;
		}

		public int code;

		// 错误说明
		public String message;

		/**
		 * Field 3, repeated embedded UserInfo; null elements are skipped both when writing and
		 * when sizing.
		 */
		public UserInfo[] userInfos;

		public GetUserInfoResp()
		{
			clear();
		}

		public GetUserInfoResp clear()
		{
			code = 0;
			message = "";
			// Reuses UserInfo's shared empty array, so a cleared response allocates no array of
			// its own.
			userInfos = UserInfo.emptyArray();
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws java.io.IOException
		{
			if (this.code != 0)
			{
				output.writeInt32(1, this.code);
			}
			if (!this.message.equals(""))
			{
				output.writeString(2, this.message);
			}
			// Writes each element as its own tag-3 entry, length-prefixed by that element's size.
			if (this.userInfos != null && this.userInfos.length > 0)
			{
				for (int i = 0; i < this.userInfos.length; ++i)
				{
					UserInfo element = this.userInfos[i];
					if (element != null)
					{
						output.writeMessage(3, element);
					}
				}
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize()
		{
			int size = super.computeSerializedSize();
			if (this.code != 0)
			{
				size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
			}
			if (!this.message.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
			}
			if (this.userInfos != null && this.userInfos.length > 0)
			{
				for (int i = 0; i < this.userInfos.length; ++i)
				{
					UserInfo element = this.userInfos[i];
					if (element != null)
					{
						// Counts the tag, the length prefix and the element's own size; computing
						// this also refreshes the element's cached size.
						size += CodedOutputByteBufferNano.computeMessageSize(3, element);
					}
				}
			}
			return size;
		}

		@Override
		public GetUserInfoResp mergeFrom(CodedInputByteBufferNano input)
				throws java.io.IOException
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
					case 0:
						return this;
					case 8:
					{
						this.code = input.readInt32();
						break;
					}
					case 18:
					{
						this.message = input.readString();
						break;
					}
					case 26:
					{
						// Counts the consecutive tag-26 entries, grows the array by that many and
						// appends. Each entry is parsed into a fresh UserInfo, so earlier elements
						// are never merged into.
						int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
						int i = this.userInfos == null ? 0 : this.userInfos.length;
						UserInfo[] newArray = new UserInfo[i + arrayLength];
						if (i != 0)
						{
							System.arraycopy(this.userInfos, 0, newArray, 0, i);
						}
						// Uses the same tag-reading pattern as the uid run: every element but the
						// last consumes the tag that follows it.
						for (; i < newArray.length - 1; ++i)
						{
							newArray[i] = new UserInfo();
							input.readMessage(newArray[i]);
							input.readTag();
						}
						newArray[i] = new UserInfo();
						input.readMessage(newArray[i]);
						this.userInfos = newArray;
						break;
					}
					default:
					{
						if (!WireFormatNano.parseUnknownField(input, tag))
						{
							return this;
						}
						break;
					}
				}
			}
		}

		public static GetUserInfoResp parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException
		{
			return MessageNano.mergeFrom(new GetUserInfoResp(), data);
		}

		public static GetUserInfoResp parseFrom(CodedInputByteBufferNano input)
				throws IOException
		{
			return new GetUserInfoResp().mergeFrom(input);
		}
	}

	/**
	 * Profile fields sent after login. The field numbers start at 1 with nickName, one lower than
	 * the matching fields of UserInfo, and there is no uid, so the bytes of one message do not
	 * parse as the other.
	 */
	public static final class LoginSuccessReq extends MessageNano
	{
		private static volatile LoginSuccessReq[] _emptyArray;

		public static LoginSuccessReq[] emptyArray()
		{
			if (_emptyArray == null)
			{
				synchronized (InternalNano.LAZY_INIT_LOCK)
				{
					if (_emptyArray == null)
					{
						_emptyArray = new LoginSuccessReq[0];
					}
				}
			}
			return _emptyArray;
		}

		// 昵称
		public String nickName;

		// 头像URL
		public String avatarUrl;

		public int gender;

		// 出生日期
		public long birthday;

		// 用户扩展信息
		public String extend;

		public LoginSuccessReq()
		{
			clear();
		}

		public LoginSuccessReq clear()
		{
			nickName = "";
			avatarUrl = "";
			gender = 0;
			birthday = 0L;
			extend = "";
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws java.io.IOException
		{
			if (!this.nickName.equals(""))
			{
				output.writeString(1, this.nickName);
			}
			if (!this.avatarUrl.equals(""))
			{
				output.writeString(2, this.avatarUrl);
			}
			if (this.gender != 0)
			{
				output.writeInt32(3, this.gender);
			}
			if (this.birthday != 0L)
			{
				output.writeInt64(4, this.birthday);
			}
			if (!this.extend.equals(""))
			{
				output.writeString(5, this.extend);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize()
		{
			int size = super.computeSerializedSize();
			if (!this.nickName.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(1, this.nickName);
			}
			if (!this.avatarUrl.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(2, this.avatarUrl);
			}
			if (this.gender != 0)
			{
				size += CodedOutputByteBufferNano.computeInt32Size(3, this.gender);
			}
			if (this.birthday != 0L)
			{
				size += CodedOutputByteBufferNano.computeInt64Size(4, this.birthday);
			}
			if (!this.extend.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(5, this.extend);
			}
			return size;
		}

		@Override
		public LoginSuccessReq mergeFrom(CodedInputByteBufferNano input)
				throws java.io.IOException
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
					case 0:
						return this;
					// Tag 10 is field 1 length-delimited; these tags follow the shifted numbering
					// used in writeTo.
					case 10:
					{
						this.nickName = input.readString();
						break;
					}
					case 18:
					{
						this.avatarUrl = input.readString();
						break;
					}
					case 24:
					{
						this.gender = input.readInt32();
						break;
					}
					case 32:
					{
						this.birthday = input.readInt64();
						break;
					}
					case 42:
					{
						this.extend = input.readString();
						break;
					}
					default:
					{
						if (!WireFormatNano.parseUnknownField(input, tag))
						{
							return this;
						}
						break;
					}
				}
			}
		}

		public static LoginSuccessReq parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException
		{
			return MessageNano.mergeFrom(new LoginSuccessReq(), data);
		}

		public static LoginSuccessReq parseFrom(CodedInputByteBufferNano input)
				throws IOException
		{
			return new LoginSuccessReq().mergeFrom(input);
		}
	}

	/**
	 * Login result; userInfo stays null unless the input carries field 3.
	 */
	public static final class LoginSuccessResp extends MessageNano
	{
		private static volatile LoginSuccessResp[] _emptyArray;

		public static LoginSuccessResp[] emptyArray()
		{
			if (_emptyArray == null)
			{
				synchronized (InternalNano.LAZY_INIT_LOCK)
				{
					if (_emptyArray == null)
					{
						_emptyArray = new LoginSuccessResp[0];
					}
				}
			}
			return _emptyArray;
		}

		public int code;

		// 错误说明
		public String message;

		/**
		 * Optional embedded record; null means absent, and a null record is not written.
		 */
		public UserInfo userInfo;

		public LoginSuccessResp()
		{
			clear();
		}

		public LoginSuccessResp clear()
		{
			code = 0;
			message = "";
			userInfo = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws java.io.IOException
		{
			if (this.code != 0)
			{
				output.writeInt32(1, this.code);
			}
			if (!this.message.equals(""))
			{
				output.writeString(2, this.message);
			}
			if (this.userInfo != null)
			{
				output.writeMessage(3, this.userInfo);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize()
		{
			int size = super.computeSerializedSize();
			if (this.code != 0)
			{
				size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
			}
			if (!this.message.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
			}
			if (this.userInfo != null)
			{
				size += CodedOutputByteBufferNano.computeMessageSize(3, this.userInfo);
			}
			return size;
		}

		@Override
		public LoginSuccessResp mergeFrom(CodedInputByteBufferNano input)
				throws java.io.IOException
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
					case 0:
						return this;
					case 8:
					{
						this.code = input.readInt32();
						break;
					}
					case 18:
					{
						this.message = input.readString();
						break;
					}
					case 26:
					{
						// Creates the record only the first time field 3 appears; a second field-3
						// entry merges into the same object, so its fields overwrite or add to the
						// first entry's.
						if (this.userInfo == null)
						{
							this.userInfo = new UserInfo();
						}
						input.readMessage(this.userInfo);
						break;
					}
					default:
					{
						if (!WireFormatNano.parseUnknownField(input, tag))
						{
							return this;
						}
						break;
					}
				}
			}
		}

		public static LoginSuccessResp parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException
		{
			return MessageNano.mergeFrom(new LoginSuccessResp(), data);
		}

		public static LoginSuccessResp parseFrom(CodedInputByteBufferNano input)
				throws IOException
		{
			return new LoginSuccessResp().mergeFrom(input);
		}
	}

	/**
	 * Request carrying user properties to apply, as string keys and values.
	 */
	public static final class UpdateUserInfoByPropsReq extends MessageNano
	{
		private static volatile UpdateUserInfoByPropsReq[] _emptyArray;

		public static UpdateUserInfoByPropsReq[] emptyArray()
		{
			if (_emptyArray == null)
			{
				synchronized (InternalNano.LAZY_INIT_LOCK)
				{
					if (_emptyArray == null)
					{
						_emptyArray = new UpdateUserInfoByPropsReq[0];
					}
				}
			}
			return _emptyArray;
		}

		/**
		 * Field 1, a map; null after clear() and until the first entry is read, and a null map
		 * writes nothing.
		 */
		public Map<String, String> props;

		public UpdateUserInfoByPropsReq()
		{
			clear();
		}

		public UpdateUserInfoByPropsReq clear()
		{
			this.props = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws java.io.IOException
		{
			if (this.props != null)
			{
				// The two trailing codes give the key and value types; they must match those
				// passed to computeMapFieldSize and mergeMapEntry, or sizing, writing and reading
				// would disagree on the entry bytes.
				InternalNano.serializeMapField(output, this.props, 1, 9, 9);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize()
		{
			int size = super.computeSerializedSize();
			if (this.props != null)
			{
				size += InternalNano.computeMapFieldSize(this.props, 1, 9, 9);
			}
			return size;
		}

		@Override
		public UpdateUserInfoByPropsReq mergeFrom(CodedInputByteBufferNano input)
				throws java.io.IOException
		{
			// Fetched once per call and passed to each entry merge, which uses it to create the
			// map when none exists yet.
			MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
					case 0:
						return this;
					case 10:
					{
						// Reads one key/value entry into the map; inside the entry, tag 10 is the
						// key and tag 18 the value. The returned map is stored back because the
						// first entry may have just created it.
						this.props = InternalNano.mergeMapEntry(input, this.props, mapFactory, 9, 9, null, 10, 18);
						break;
					}
					default:
					{
						if (!WireFormatNano.parseUnknownField(input, tag))
						{
							return this;
						}
						break;
					}
				}
			}
		}

		public static UpdateUserInfoByPropsReq parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException
		{
			return MessageNano.mergeFrom(new UpdateUserInfoByPropsReq(), data);
		}

		public static UpdateUserInfoByPropsReq parseFrom(CodedInputByteBufferNano input)
				throws IOException
		{
			return new UpdateUserInfoByPropsReq().mergeFrom(input);
		}
	}

	/**
	 * Update result with the same fields and field numbers as LoginSuccessResp, so the two share a
	 * byte layout.
	 */
	public static final class UpdateUserInfoResp extends MessageNano
	{
		private static volatile UpdateUserInfoResp[] _emptyArray;

		public static UpdateUserInfoResp[] emptyArray()
		{
			if (_emptyArray == null)
			{
				synchronized (InternalNano.LAZY_INIT_LOCK)
				{
					if (_emptyArray == null)
					{
						_emptyArray = new UpdateUserInfoResp[0];
					}
				}
			}
			return _emptyArray;
		}

		public int code;

		// 错误说明
		public String message;

		public UserInfo userInfo;

		public UpdateUserInfoResp()
		{
			clear();
		}

		public UpdateUserInfoResp clear()
		{
			code = 0;
			message = "";
			userInfo = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws java.io.IOException
		{
			if (this.code != 0)
			{
				output.writeInt32(1, this.code);
			}
			if (!this.message.equals(""))
			{
				output.writeString(2, this.message);
			}
			if (this.userInfo != null)
			{
				output.writeMessage(3, this.userInfo);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize()
		{
			int size = super.computeSerializedSize();
			if (this.code != 0)
			{
				size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
			}
			if (!this.message.equals(""))
			{
				size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
			}
			if (this.userInfo != null)
			{
				size += CodedOutputByteBufferNano.computeMessageSize(3, this.userInfo);
			}
			return size;
		}

		@Override
		public UpdateUserInfoResp mergeFrom(CodedInputByteBufferNano input)
				throws java.io.IOException
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
					case 0:
						return this;
					case 8:
					{
						this.code = input.readInt32();
						break;
					}
					case 18:
					{
						this.message = input.readString();
						break;
					}
					// As in LoginSuccessResp, repeated field-3 entries merge into one UserInfo
					// instead of replacing it.
					case 26:
					{
						if (this.userInfo == null)
						{
							this.userInfo = new UserInfo();
						}
						input.readMessage(this.userInfo);
						break;
					}
					default:
					{
						if (!WireFormatNano.parseUnknownField(input, tag))
						{
							return this;
						}
						break;
					}
				}
			}
		}

		/**
		 * Parses a whole array into a fresh response, so no state carries over from an earlier
		 * parse.
		 */
		public static UpdateUserInfoResp parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException
		{
			return MessageNano.mergeFrom(new UpdateUserInfoResp(), data);
		}

		public static UpdateUserInfoResp parseFrom(CodedInputByteBufferNano input)
				throws IOException
		{
			return new UpdateUserInfoResp().mergeFrom(input);
		}
	}
}
