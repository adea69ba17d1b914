/*
 * Builds the ObjectBox store builder for the UserInfo and PhoneInfo entities. It serializes a
 * model of each entity's id, properties and types into bytes, passes those bytes to a new
 * BoxStoreBuilder, then registers each entity's info instance so the store can map objects onto
 * that model. The entity and property ids here must agree with those in UserInfo_ and PhoneInfo_.
 */
package com.dorvarex.datinglive.commonbusiness.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.model.ModelBuilder;

public class BoxModelProvider {

    public static BoxStoreBuilder createBoxStore() {
        byte[] modelBytes = buildModelBytes();
        BoxStoreBuilder boxStore = new BoxStoreBuilder(modelBytes);
        boxStore.entity(UserInfo_.__INSTANCE);
        boxStore.entity(PhoneInfo_.__INSTANCE);
        return boxStore;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 4 is given as the last id, which is above both ids used below (1 and 3);
        // relation id 0 with uid 0 goes with the fact that no relations are declared.
        modelBuilder.lastEntityId(4, 4171521055363406557L);
        modelBuilder.lastIndexId(2, 8682115434631971228L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityUserinfo = modelBuilder.entity("UserInfo");
        entityUserinfo.id(1, 4926987645651593433L).lastPropertyId(18, 775610082479750303L);
        entityUserinfo.flags(1);
        // The type codes line up with the Java types in UserInfo_: 6 for long, 5 for int and 9 for
        // String.
        entityUserinfo.property("uid", 6).id(1, 6443703463952398011L).flags(133);
        entityUserinfo.property("certificationStatus", 5).id(2, 2817627322580990199L).flags(4);
        entityUserinfo.property("sex", 5).id(3, 6310732331528675310L).flags(4);
        entityUserinfo.property("age", 5).id(4, 4858238903306635203L).flags(4);
        entityUserinfo.property("userType", 5).id(5, 899525340900373503L).flags(4);
        entityUserinfo.property("avatar", 9).id(6, 6379913015783445354L);
        entityUserinfo.property("edu", 5).id(7, 4720361993228375417L).flags(4);
        entityUserinfo.property("nickName", 9).id(8, 4675831774174884767L);
        entityUserinfo.property("declaration", 9).id(9, 3730884854617002486L);
        entityUserinfo.property("height", 5).id(10, 4597590621711880444L).flags(4);
        entityUserinfo.property("province", 9).id(11, 4562831419128138994L);
        entityUserinfo.property("city", 9).id(12, 1195685490585169637L);
        entityUserinfo.property("area", 9).id(13, 6784159805913746014L);
        entityUserinfo.property("createTime", 6).id(14, 544487984991888589L).flags(4);
        entityUserinfo.property("accountState", 5).id(15, 2564198885146016090L).flags(4);
        // hdAvatar carries id 18 even though it comes before ids 16 and 17, and 18 equals the
        // lastPropertyId set for this entity; UserInfo_ uses the same id.
        entityUserinfo.property("hdAvatar", 9).id(18, 775610082479750303L);
        entityUserinfo.property("avatarAuditStatus", 5).id(16, 7434372925822394918L).flags(4);
        entityUserinfo.property("supervisor", 5).id(17, 6561693490193518392L).flags(4);
        // Each entity is closed with entityDone before the next one starts, and build runs only
        // after both are closed.
        entityUserinfo.entityDone();
        ModelBuilder.EntityBuilder entityPhoneinfo = modelBuilder.entity("PhoneInfo");
        entityPhoneinfo.id(3, 8037309224545936974L).lastPropertyId(3, 3621419735639181277L);
        entityPhoneinfo.property("uid", 6).id(1, 9080518223341987974L).flags(133);
        entityPhoneinfo.property("countryCode", 5).id(2, 4655630662952039955L).flags(4);
        entityPhoneinfo.property("phoneNumber", 9).id(3, 3621419735639181277L);
        entityPhoneinfo.entityDone();
        return modelBuilder.build();
    }
}
