package com.syroren.im._internals.proto;

public  final class GroupProp {
  private GroupProp() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code GroupProp.GroupProperty}
   */
  public  static final class GroupProperty extends
      com.google.protobuf.GeneratedMessageLite<
          GroupProperty, GroupProperty.Builder> implements
      GroupPropertyOrBuilder {
    /**
     * Each field starts with its proto default, which here is the field's own name as a string.
     * bitField0_ starts at 0, so a new message reports every field as not set even though each
     * getter returns this default.
     */
    private GroupProperty() {
      type_ = "Type";
      createTime_ = "CreateTime";
      creator_ = "Creator";
      memberCount_ = "MemberCount";
    }
    /**
     * Presence bits: 0x1 Type, 0x2 CreateTime, 0x4 Creator, 0x8 MemberCount. writeTo,
     * getSerializedSize, IS_INITIALIZED and the parse loop all depend on this mapping.
     */
    private int bitField0_;
    /**
     * See IS_INITIALIZED in dynamicMethod for the meaning of -1, 0 and 1.
     */
    private byte memoizedIsInitialized = -1;
    public static final int TYPE_FIELD_NUMBER = 1;
    private java.lang.String type_;
    /**
     * <code>required string Type = 1 [default = "Type"];</code>
     * @return Whether the type field is set.
     */
    @java.lang.Override
    public boolean hasType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string Type = 1 [default = "Type"];</code>
     * @return The type.
     */
    @java.lang.Override
    public java.lang.String getType() {
      return type_;
    }
    /**
     * <code>required string Type = 1 [default = "Type"];</code>
     * @return The bytes for type.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTypeBytes() {
      // Encodes the string to UTF-8 again on every call; the bytes are not cached.
      return com.google.protobuf.ByteString.copyFromUtf8(type_);
    }
    /**
     * <code>required string Type = 1 [default = "Type"];</code>
     * @param value The type to set.
     */
    private void setType(
        java.lang.String value) {
      // The null check comes before the presence bit is set, so a rejected call leaves both the
      // bit and the old value unchanged.
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000001;
      type_ = value;
    }
    /**
     * <code>required string Type = 1 [default = "Type"];</code>
     */
    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Resets to the default held by DEFAULT_INSTANCE rather than to null, so getType never
      // returns null after a clear.
      type_ = getDefaultInstance().getType();
    }
    /**
     * <code>required string Type = 1 [default = "Type"];</code>
     * @param value The bytes for type to set.
     */
    private void setTypeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000001;
      // Bytes that are not valid UTF-8 are still accepted here; toStringUtf8 does the decoding.
      type_ = value.toStringUtf8();
    }

    public static final int CREATE_TIME_FIELD_NUMBER = 2;
    private java.lang.String createTime_;
    /**
     * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
     * @return Whether the createTime field is set.
     */
    @java.lang.Override
    public boolean hasCreateTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
     * @return The createTime.
     */
    @java.lang.Override
    public java.lang.String getCreateTime() {
      return createTime_;
    }
    /**
     * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
     * @return The bytes for createTime.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCreateTimeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(createTime_);
    }
    /**
     * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
     * @param value The createTime to set.
     */
    private void setCreateTime(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000002;
      createTime_ = value;
    }
    /**
     * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
     */
    private void clearCreateTime() {
      bitField0_ = (bitField0_ & ~0x00000002);
      createTime_ = getDefaultInstance().getCreateTime();
    }
    /**
     * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
     * @param value The bytes for createTime to set.
     */
    private void setCreateTimeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000002;
      createTime_ = value.toStringUtf8();
    }

    public static final int CREATOR_FIELD_NUMBER = 3;
    private java.lang.String creator_;
    /**
     * <code>required string Creator = 3 [default = "Creator"];</code>
     * @return Whether the creator field is set.
     */
    @java.lang.Override
    public boolean hasCreator() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string Creator = 3 [default = "Creator"];</code>
     * @return The creator.
     */
    @java.lang.Override
    public java.lang.String getCreator() {
      return creator_;
    }
    /**
     * <code>required string Creator = 3 [default = "Creator"];</code>
     * @return The bytes for creator.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCreatorBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(creator_);
    }
    /**
     * <code>required string Creator = 3 [default = "Creator"];</code>
     * @param value The creator to set.
     */
    private void setCreator(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000004;
      creator_ = value;
    }
    /**
     * <code>required string Creator = 3 [default = "Creator"];</code>
     */
    private void clearCreator() {
      bitField0_ = (bitField0_ & ~0x00000004);
      creator_ = getDefaultInstance().getCreator();
    }
    /**
     * <code>required string Creator = 3 [default = "Creator"];</code>
     * @param value The bytes for creator to set.
     */
    private void setCreatorBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000004;
      creator_ = value.toStringUtf8();
    }

    public static final int MEMBER_COUNT_FIELD_NUMBER = 4;
    private java.lang.String memberCount_;
    /**
     * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
     * @return Whether the memberCount field is set.
     */
    @java.lang.Override
    public boolean hasMemberCount() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
     * @return The memberCount.
     */
    @java.lang.Override
    public java.lang.String getMemberCount() {
      return memberCount_;
    }
    /**
     * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
     * @return The bytes for memberCount.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMemberCountBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(memberCount_);
    }
    /**
     * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
     * @param value The memberCount to set.
     */
    private void setMemberCount(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000008;
      memberCount_ = value;
    }
    /**
     * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
     */
    private void clearMemberCount() {
      bitField0_ = (bitField0_ & ~0x00000008);
      memberCount_ = getDefaultInstance().getMemberCount();
    }
    /**
     * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
     * @param value The bytes for memberCount to set.
     */
    private void setMemberCountBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000008;
      memberCount_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Only fields whose presence bit is set are written. A field left at its default is not
      // written, so a reader sees it as absent, not as "Type".
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getType());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getCreateTime());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getCreator());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getMemberCount());
      }
      // Unknown fields kept during parsing are written last, after the known fields.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // -1 means the size has not been computed. Once computed it is cached and never recomputed,
      // so it is only correct for a message that no longer changes.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // The fields counted here must match exactly the fields writeTo writes, or callers that
      // reserve space using this size will get a wrong length.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getType());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getCreateTime());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getCreator());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getMemberCount());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first, then exactly that many bytes as one message. This is
      // meant for a stream holding several messages back to back.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupProperty parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // The builder starts from a copy of the default instance, so all presence bits are clear.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.syroren.im._internals.proto.GroupProp.GroupProperty prototype) {
      // Fields of the prototype are merged in using the merge rules in VISIT: only fields the
      // prototype has set are copied.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code GroupProp.GroupProperty}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.syroren.im._internals.proto.GroupProp.GroupProperty, Builder> implements
        com.syroren.im._internals.proto.GroupProp.GroupPropertyOrBuilder {
      /**
       * The builder wraps one message instance. The private setters of the message are reached
       * only through this builder.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required string Type = 1 [default = "Type"];</code>
       * @return Whether the type field is set.
       */
      @java.lang.Override
      public boolean hasType() {
        return instance.hasType();
      }
      /**
       * <code>required string Type = 1 [default = "Type"];</code>
       * @return The type.
       */
      @java.lang.Override
      public java.lang.String getType() {
        return instance.getType();
      }
      /**
       * <code>required string Type = 1 [default = "Type"];</code>
       * @return The bytes for type.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTypeBytes() {
        return instance.getTypeBytes();
      }
      /**
       * <code>required string Type = 1 [default = "Type"];</code>
       * @param value The type to set.
       * @return This builder for chaining.
       */
      public Builder setType(
          java.lang.String value) {
        // copyOnWrite is called before every change so that a message already built, or
        // DEFAULT_INSTANCE itself, is never changed through this builder.
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>required string Type = 1 [default = "Type"];</code>
       * @return This builder for chaining.
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }
      /**
       * <code>required string Type = 1 [default = "Type"];</code>
       * @param value The bytes for type to set.
       * @return This builder for chaining.
       */
      public Builder setTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTypeBytes(value);
        return this;
      }

      /**
       * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
       * @return Whether the createTime field is set.
       */
      @java.lang.Override
      public boolean hasCreateTime() {
        return instance.hasCreateTime();
      }
      /**
       * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
       * @return The createTime.
       */
      @java.lang.Override
      public java.lang.String getCreateTime() {
        return instance.getCreateTime();
      }
      /**
       * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
       * @return The bytes for createTime.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCreateTimeBytes() {
        return instance.getCreateTimeBytes();
      }
      /**
       * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
       * @param value The createTime to set.
       * @return This builder for chaining.
       */
      public Builder setCreateTime(
          java.lang.String value) {
        copyOnWrite();
        instance.setCreateTime(value);
        return this;
      }
      /**
       * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
       * @return This builder for chaining.
       */
      public Builder clearCreateTime() {
        copyOnWrite();
        instance.clearCreateTime();
        return this;
      }
      /**
       * <code>required string CreateTime = 2 [default = "CreateTime"];</code>
       * @param value The bytes for createTime to set.
       * @return This builder for chaining.
       */
      public Builder setCreateTimeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCreateTimeBytes(value);
        return this;
      }

      /**
       * <code>required string Creator = 3 [default = "Creator"];</code>
       * @return Whether the creator field is set.
       */
      @java.lang.Override
      public boolean hasCreator() {
        return instance.hasCreator();
      }
      /**
       * <code>required string Creator = 3 [default = "Creator"];</code>
       * @return The creator.
       */
      @java.lang.Override
      public java.lang.String getCreator() {
        return instance.getCreator();
      }
      /**
       * <code>required string Creator = 3 [default = "Creator"];</code>
       * @return The bytes for creator.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCreatorBytes() {
        return instance.getCreatorBytes();
      }
      /**
       * <code>required string Creator = 3 [default = "Creator"];</code>
       * @param value The creator to set.
       * @return This builder for chaining.
       */
      public Builder setCreator(
          java.lang.String value) {
        copyOnWrite();
        instance.setCreator(value);
        return this;
      }
      /**
       * <code>required string Creator = 3 [default = "Creator"];</code>
       * @return This builder for chaining.
       */
      public Builder clearCreator() {
        copyOnWrite();
        instance.clearCreator();
        return this;
      }
      /**
       * <code>required string Creator = 3 [default = "Creator"];</code>
       * @param value The bytes for creator to set.
       * @return This builder for chaining.
       */
      public Builder setCreatorBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCreatorBytes(value);
        return this;
      }

      /**
       * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
       * @return Whether the memberCount field is set.
       */
      @java.lang.Override
      public boolean hasMemberCount() {
        return instance.hasMemberCount();
      }
      /**
       * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
       * @return The memberCount.
       */
      @java.lang.Override
      public java.lang.String getMemberCount() {
        return instance.getMemberCount();
      }
      /**
       * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
       * @return The bytes for memberCount.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMemberCountBytes() {
        return instance.getMemberCountBytes();
      }
      /**
       * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
       * @param value The memberCount to set.
       * @return This builder for chaining.
       */
      public Builder setMemberCount(
          java.lang.String value) {
        copyOnWrite();
        instance.setMemberCount(value);
        return this;
      }
      /**
       * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
       * @return This builder for chaining.
       */
      public Builder clearMemberCount() {
        copyOnWrite();
        instance.clearMemberCount();
        return this;
      }
      /**
       * <code>required string MemberCount = 4 [default = "MemberCount"];</code>
       * @param value The bytes for memberCount to set.
       * @return This builder for chaining.
       */
      public Builder setMemberCountBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMemberCountBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.syroren.im._internals.proto.GroupProp.GroupProperty();
        }
        case IS_INITIALIZED: {
          // memoizedIsInitialized is -1 when not yet checked, 0 when a required field is missing
          // and 1 when all four are set. A non-null return (DEFAULT_INSTANCE) means initialized
          // and null means not; the object itself carries no meaning.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether this result may be cached. Only a call that allows it writes
          // memoizedIsInitialized, so a check on a message that may still change does not fix the
          // answer.
          boolean shouldMemoize = ((java.lang.Boolean) arg0).booleanValue();
          // every field is required
          if (!hasType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasCreateTime()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasCreator()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasMemberCount()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Reached only when all four presence bits are set, whatever the string values are.
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          com.syroren.im._internals.proto.GroupProp.GroupProperty other =
              (com.syroren.im._internals.proto.GroupProp.GroupProperty) arg1;
          // visitString takes each side's presence bit as well as its value, so a field the other
          // message never set does not replace a value here during a merge.
          type_ = visitor.visitString(
              hasType(), type_,
              other.hasType(), other.type_);
          createTime_ = visitor.visitString(
              hasCreateTime(), createTime_,
              other.hasCreateTime(), other.createTime_);
          creator_ = visitor.visitString(
              hasCreator(), creator_,
              other.hasCreator(), other.creator_);
          memberCount_ = visitor.visitString(
              hasMemberCount(), memberCount_,
              other.hasMemberCount(), other.memberCount_);
          // Only a merge ORs in the other message's presence bits. Other visitors, such as an
          // equality check, compare fields without changing this message's bits.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag of 0 means the input is used up, so it ends the loop. Fields not known here
              // go to the default branch and are kept in unknownFields, so they are written out
              // again by writeTo.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited type
                // strings use; 18, 26 and 34 follow the same rule for fields 2, 3 and 4.
                // Renumbering a field must change both its tag here and its number in writeTo.
                case 10: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000001;
                  type_ = s;
                  break;
                }
                case 18: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  createTime_ = s;
                  break;
                }
                case 26: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  creator_ = s;
                  break;
                }
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  memberCount_ = s;
                  break;
                }
                default: {
                  // parseUnknownField returns false when it reads an end-group tag, which also
                  // ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Parse errors come out of dynamicMethod as a RuntimeException whose cause holds the
              // partly filled message. Fields read before the error stay set on this instance.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Other I/O failures are turned into InvalidProtocolBufferException first, so
              // callers see one exception type with the partial message attached.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.syroren.im._internals.proto.GroupProp.GroupProperty> parser = PARSER;
          // Double-checked lazy creation: PARSER is volatile, so a thread that sees it non-null
          // also sees a fully built parser, and the lock on the class makes sure only one is
          // created.
          if (parser == null) {
            synchronized (com.syroren.im._internals.proto.GroupProp.GroupProperty.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.syroren.im._internals.proto.GroupProp.GroupProperty>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      }
      // Reached for any MethodToInvoke value not handled above.
      throw new UnsupportedOperationException();
    }


    private static final com.syroren.im._internals.proto.GroupProp.GroupProperty DEFAULT_INSTANCE;
    static {
      // DEFAULT_INSTANCE is created when the class loads and is shared. clear* methods and
      // newBuilder read their values from it, so it must never be changed.
      DEFAULT_INSTANCE = new GroupProperty();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.syroren.im._internals.proto.GroupProp.GroupProperty getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GroupProperty> PARSER;

    public static com.google.protobuf.Parser<GroupProperty> parser() {
      // Goes through GET_PARSER, which creates the shared PARSER the first time it is needed.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GroupPropertyOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    boolean hasType();
    java.lang.String getType();
    com.google.protobuf.ByteString
        getTypeBytes();

    boolean hasCreateTime();
    java.lang.String getCreateTime();
    com.google.protobuf.ByteString
        getCreateTimeBytes();

    boolean hasCreator();
    java.lang.String getCreator();
    com.google.protobuf.ByteString
        getCreatorBytes();

    boolean hasMemberCount();
    java.lang.String getMemberCount();
    com.google.protobuf.ByteString
        getMemberCountBytes();
  }

  /**
   * Protobuf type {@code GroupProp.GroupMemberProperty}
   */
  public  static final class GroupMemberProperty extends
      com.google.protobuf.GeneratedMessageLite<
          GroupMemberProperty, GroupMemberProperty.Builder> implements
      GroupMemberPropertyOrBuilder {
    /**
     * As in GroupProperty, each field's default is its own name as a string, and all presence bits
     * start clear.
     */
    private GroupMemberProperty() {
      role_ = "Role";
      joinTime_ = "JoinTime";
      bannedDuration_ = "BannedDuration";
      remainingBannedDuration_ =
          "RemainingBannedDuration";
    }
    /**
     * Presence bits: 0x1 Role, 0x2 JoinTime, 0x4 BannedDuration, 0x8 RemainingBannedDuration.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int ROLE_FIELD_NUMBER = 1;
    private java.lang.String role_;
    /**
     * <code>required string Role = 1 [default = "Role"];</code>
     * @return Whether the role field is set.
     */
    @java.lang.Override
    public boolean hasRole() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string Role = 1 [default = "Role"];</code>
     * @return The role.
     */
    @java.lang.Override
    public java.lang.String getRole() {
      return role_;
    }
    /**
     * <code>required string Role = 1 [default = "Role"];</code>
     * @return The bytes for role.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRoleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(role_);
    }
    /**
     * <code>required string Role = 1 [default = "Role"];</code>
     * @param value The role to set.
     */
    private void setRole(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000001;
      role_ = value;
    }
    /**
     * <code>required string Role = 1 [default = "Role"];</code>
     */
    private void clearRole() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Resets to the default held by DEFAULT_INSTANCE, not to null.
      role_ = getDefaultInstance().getRole();
    }
    /**
     * <code>required string Role = 1 [default = "Role"];</code>
     * @param value The bytes for role to set.
     */
    private void setRoleBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000001;
      role_ = value.toStringUtf8();
    }

    public static final int JOIN_TIME_FIELD_NUMBER = 2;
    private java.lang.String joinTime_;
    /**
     * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
     * @return Whether the joinTime field is set.
     */
    @java.lang.Override
    public boolean hasJoinTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
     * @return The joinTime.
     */
    @java.lang.Override
    public java.lang.String getJoinTime() {
      return joinTime_;
    }
    /**
     * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
     * @return The bytes for joinTime.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getJoinTimeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(joinTime_);
    }
    /**
     * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
     * @param value The joinTime to set.
     */
    private void setJoinTime(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000002;
      joinTime_ = value;
    }
    /**
     * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
     */
    private void clearJoinTime() {
      bitField0_ = (bitField0_ & ~0x00000002);
      joinTime_ = getDefaultInstance().getJoinTime();
    }
    /**
     * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
     * @param value The bytes for joinTime to set.
     */
    private void setJoinTimeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000002;
      joinTime_ = value.toStringUtf8();
    }

    public static final int BANNED_DURATION_FIELD_NUMBER = 3;
    private java.lang.String bannedDuration_;
    /**
     * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
     * @return Whether the bannedDuration field is set.
     */
    @java.lang.Override
    public boolean hasBannedDuration() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
     * @return The bannedDuration.
     */
    @java.lang.Override
    public java.lang.String getBannedDuration() {
      return bannedDuration_;
    }
    /**
     * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
     * @return The bytes for bannedDuration.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getBannedDurationBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(bannedDuration_);
    }
    /**
     * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
     * @param value The bannedDuration to set.
     */
    private void setBannedDuration(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000004;
      bannedDuration_ = value;
    }
    /**
     * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
     */
    private void clearBannedDuration() {
      bitField0_ = (bitField0_ & ~0x00000004);
      bannedDuration_ = getDefaultInstance().getBannedDuration();
    }
    /**
     * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
     * @param value The bytes for bannedDuration to set.
     */
    private void setBannedDurationBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000004;
      bannedDuration_ = value.toStringUtf8();
    }

    public static final int REMAINING_BANNED_DURATION_FIELD_NUMBER = 4;
    private java.lang.String remainingBannedDuration_;
    /**
     * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
     * @return Whether the remainingBannedDuration field is set.
     */
    @java.lang.Override
    public boolean hasRemainingBannedDuration() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
     * @return The remainingBannedDuration.
     */
    @java.lang.Override
    public java.lang.String getRemainingBannedDuration() {
      return remainingBannedDuration_;
    }
    /**
     * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
     * @return The bytes for remainingBannedDuration.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRemainingBannedDurationBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(remainingBannedDuration_);
    }
    /**
     * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
     * @param value The remainingBannedDuration to set.
     */
    private void setRemainingBannedDuration(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000008;
      remainingBannedDuration_ = value;
    }
    /**
     * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
     */
    private void clearRemainingBannedDuration() {
      bitField0_ = (bitField0_ & ~0x00000008);
      remainingBannedDuration_ = getDefaultInstance().getRemainingBannedDuration();
    }
    /**
     * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
     * @param value The bytes for remainingBannedDuration to set.
     */
    private void setRemainingBannedDurationBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000008;
      remainingBannedDuration_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Only fields whose presence bit is set are written; fields left at their defaults are left
      // out.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getRole());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getJoinTime());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getBannedDuration());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getRemainingBannedDuration());
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // The size is cached once computed; -1 means not computed yet. It must count the same fields
      // that writeTo writes.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getRole());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getJoinTime());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getBannedDuration());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getRemainingBannedDuration());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.syroren.im._internals.proto.GroupProp.GroupMemberProperty prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code GroupProp.GroupMemberProperty}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.syroren.im._internals.proto.GroupProp.GroupMemberProperty, Builder> implements
        com.syroren.im._internals.proto.GroupProp.GroupMemberPropertyOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required string Role = 1 [default = "Role"];</code>
       * @return Whether the role field is set.
       */
      @java.lang.Override
      public boolean hasRole() {
        return instance.hasRole();
      }
      /**
       * <code>required string Role = 1 [default = "Role"];</code>
       * @return The role.
       */
      @java.lang.Override
      public java.lang.String getRole() {
        return instance.getRole();
      }
      /**
       * <code>required string Role = 1 [default = "Role"];</code>
       * @return The bytes for role.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getRoleBytes() {
        return instance.getRoleBytes();
      }
      /**
       * <code>required string Role = 1 [default = "Role"];</code>
       * @param value The role to set.
       * @return This builder for chaining.
       */
      public Builder setRole(
          java.lang.String value) {
        // Copies the instance before changing it, so messages already built are not changed.
        copyOnWrite();
        instance.setRole(value);
        return this;
      }
      /**
       * <code>required string Role = 1 [default = "Role"];</code>
       * @return This builder for chaining.
       */
      public Builder clearRole() {
        copyOnWrite();
        instance.clearRole();
        return this;
      }
      /**
       * <code>required string Role = 1 [default = "Role"];</code>
       * @param value The bytes for role to set.
       * @return This builder for chaining.
       */
      public Builder setRoleBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRoleBytes(value);
        return this;
      }

      /**
       * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
       * @return Whether the joinTime field is set.
       */
      @java.lang.Override
      public boolean hasJoinTime() {
        return instance.hasJoinTime();
      }
      /**
       * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
       * @return The joinTime.
       */
      @java.lang.Override
      public java.lang.String getJoinTime() {
        return instance.getJoinTime();
      }
      /**
       * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
       * @return The bytes for joinTime.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getJoinTimeBytes() {
        return instance.getJoinTimeBytes();
      }
      /**
       * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
       * @param value The joinTime to set.
       * @return This builder for chaining.
       */
      public Builder setJoinTime(
          java.lang.String value) {
        copyOnWrite();
        instance.setJoinTime(value);
        return this;
      }
      /**
       * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
       * @return This builder for chaining.
       */
      public Builder clearJoinTime() {
        copyOnWrite();
        instance.clearJoinTime();
        return this;
      }
      /**
       * <code>required string JoinTime = 2 [default = "JoinTime"];</code>
       * @param value The bytes for joinTime to set.
       * @return This builder for chaining.
       */
      public Builder setJoinTimeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setJoinTimeBytes(value);
        return this;
      }

      /**
       * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
       * @return Whether the bannedDuration field is set.
       */
      @java.lang.Override
      public boolean hasBannedDuration() {
        return instance.hasBannedDuration();
      }
      /**
       * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
       * @return The bannedDuration.
       */
      @java.lang.Override
      public java.lang.String getBannedDuration() {
        return instance.getBannedDuration();
      }
      /**
       * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
       * @return The bytes for bannedDuration.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getBannedDurationBytes() {
        return instance.getBannedDurationBytes();
      }
      /**
       * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
       * @param value The bannedDuration to set.
       * @return This builder for chaining.
       */
      public Builder setBannedDuration(
          java.lang.String value) {
        copyOnWrite();
        instance.setBannedDuration(value);
        return this;
      }
      /**
       * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
       * @return This builder for chaining.
       */
      public Builder clearBannedDuration() {
        copyOnWrite();
        instance.clearBannedDuration();
        return this;
      }
      /**
       * <code>required string BannedDuration = 3 [default = "BannedDuration"];</code>
       * @param value The bytes for bannedDuration to set.
       * @return This builder for chaining.
       */
      public Builder setBannedDurationBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setBannedDurationBytes(value);
        return this;
      }

      /**
       * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
       * @return Whether the remainingBannedDuration field is set.
       */
      @java.lang.Override
      public boolean hasRemainingBannedDuration() {
        return instance.hasRemainingBannedDuration();
      }
      /**
       * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
       * @return The remainingBannedDuration.
       */
      @java.lang.Override
      public java.lang.String getRemainingBannedDuration() {
        return instance.getRemainingBannedDuration();
      }
      /**
       * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
       * @return The bytes for remainingBannedDuration.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getRemainingBannedDurationBytes() {
        return instance.getRemainingBannedDurationBytes();
      }
      /**
       * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
       * @param value The remainingBannedDuration to set.
       * @return This builder for chaining.
       */
      public Builder setRemainingBannedDuration(
          java.lang.String value) {
        copyOnWrite();
        instance.setRemainingBannedDuration(value);
        return this;
      }
      /**
       * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
       * @return This builder for chaining.
       */
      public Builder clearRemainingBannedDuration() {
        copyOnWrite();
        instance.clearRemainingBannedDuration();
        return this;
      }
      /**
       * <code>required string RemainingBannedDuration = 4 [default = "RemainingBannedDuration"];</code>
       * @param value The bytes for remainingBannedDuration to set.
       * @return This builder for chaining.
       */
      public Builder setRemainingBannedDurationBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRemainingBannedDurationBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.syroren.im._internals.proto.GroupProp.GroupMemberProperty();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // The result is only cached when arg0 allows it. A non-null return means all four
          // required fields are set.
          boolean shouldMemoize = ((java.lang.Boolean) arg0).booleanValue();
          // every field is required
          if (!hasRole()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasJoinTime()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasBannedDuration()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasRemainingBannedDuration()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          com.syroren.im._internals.proto.GroupProp.GroupMemberProperty other =
              (com.syroren.im._internals.proto.GroupProp.GroupMemberProperty) arg1;
          role_ = visitor.visitString(
              hasRole(), role_,
              other.hasRole(), other.role_);
          joinTime_ = visitor.visitString(
              hasJoinTime(), joinTime_,
              other.hasJoinTime(), other.joinTime_);
          bannedDuration_ = visitor.visitString(
              hasBannedDuration(), bannedDuration_,
              other.hasBannedDuration(), other.bannedDuration_);
          remainingBannedDuration_ = visitor.visitString(
              hasRemainingBannedDuration(), remainingBannedDuration_,
              other.hasRemainingBannedDuration(), other.remainingBannedDuration_);
          // Only a merge ORs in the other message's presence bits.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2. Tag 0 ends the input,
              // and unknown tags are kept in unknownFields.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000001;
                  role_ = s;
                  break;
                }
                case 18: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  joinTime_ = s;
                  break;
                }
                case 26: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  bannedDuration_ = s;
                  break;
                }
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  remainingBannedDuration_ = s;
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Errors are thrown as a RuntimeException carrying the partly parsed message.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<com.syroren.im._internals.proto.GroupProp.GroupMemberProperty> parser = PARSER;
          // Double-checked lazy creation of the shared parser, relying on the volatile PARSER
          // field.
          if (parser == null) {
            synchronized (com.syroren.im._internals.proto.GroupProp.GroupMemberProperty.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.syroren.im._internals.proto.GroupProp.GroupMemberProperty>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final com.syroren.im._internals.proto.GroupProp.GroupMemberProperty DEFAULT_INSTANCE;
    static {
      // The shared default instance that builders copy and clear* methods read from; it must never
      // be changed.
      DEFAULT_INSTANCE = new GroupMemberProperty();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.syroren.im._internals.proto.GroupProp.GroupMemberProperty getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GroupMemberProperty> PARSER;

    public static com.google.protobuf.Parser<GroupMemberProperty> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GroupMemberPropertyOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    boolean hasRole();
    java.lang.String getRole();
    com.google.protobuf.ByteString
        getRoleBytes();

    boolean hasJoinTime();
    java.lang.String getJoinTime();
    com.google.protobuf.ByteString
        getJoinTimeBytes();

    boolean hasBannedDuration();
    java.lang.String getBannedDuration();
    com.google.protobuf.ByteString
        getBannedDurationBytes();

    boolean hasRemainingBannedDuration();
    java.lang.String getRemainingBannedDuration();
    com.google.protobuf.ByteString
        getRemainingBannedDurationBytes();
  }


}
