package com.dorvarex.datinglive.commonbusiness.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.e;

public class BoxModelProvider {

    /**
     * Both entities must be registered here, or their boxes cannot be opened from this store.
     */
    public static BoxStoreBuilder createBoxStore() {
        byte[] modelBytes = buildModelBytes();
        BoxStoreBuilder boxStore = new BoxStoreBuilder(modelBytes);
        boxStore.entity(UserInfo_.__INSTANCE);
        boxStore.entity(PhoneInfo_.__INSTANCE);
        return boxStore;
    }

    /**
     * The ids passed here must match the __ENTITY_ID and property ids in UserInfo_ and PhoneInfo_;
     * changing one side alone breaks the stored schema.
     */
    private static byte[] buildModelBytes() {
        e modelBuilder = new e();
        modelBuilder.a(4, 4171521055363406557L);
        modelBuilder.b(2, 8682115434631971228L);
        modelBuilder.c(0, 0L);
        e.a entityUserinfo = modelBuilder.a("UserInfo");
        entityUserinfo.a(1, 4926987645651593433L).b(18, 775610082479750303L);
        entityUserinfo.a(1);
        entityUserinfo.a("uid", 6).a(1, 6443703463952398011L).a(133);
        entityUserinfo.a("certificationStatus", 5).a(2, 2817627322580990199L).a(4);
        entityUserinfo.a("sex", 5).a(3, 6310732331528675310L).a(4);
        entityUserinfo.a("age", 5).a(4, 4858238903306635203L).a(4);
        entityUserinfo.a("userType", 5).a(5, 899525340900373503L).a(4);
        entityUserinfo.a("avatar", 9).a(6, 6379913015783445354L);
        entityUserinfo.a("edu", 5).a(7, 4720361993228375417L).a(4);
        entityUserinfo.a("nickName", 9).a(8, 4675831774174884767L);
        entityUserinfo.a("declaration", 9).a(9, 3730884854617002486L);
        entityUserinfo.a("height", 5).a(10, 4597590621711880444L).a(4);
        entityUserinfo.a("province", 9).a(11, 4562831419128138994L);
        entityUserinfo.a("city", 9).a(12, 1195685490585169637L);
        entityUserinfo.a("area", 9).a(13, 6784159805913746014L);
        entityUserinfo.a("createTime", 6).a(14, 544487984991888589L).a(4);
        entityUserinfo.a("accountState", 5).a(15, 2564198885146016090L).a(4);
        // Registered with id 18 to match UserInfo_.hdAvatar.
        entityUserinfo.a("hdAvatar", 9).a(18, 775610082479750303L);
        entityUserinfo.a("avatarAuditStatus", 5).a(16, 7434372925822394918L).a(4);
        entityUserinfo.a("supervisor", 5).a(17, 6561693490193518392L).a(4);
        entityUserinfo.b();
        e.a entityPhoneinfo = modelBuilder.a("PhoneInfo");
        entityPhoneinfo.a(3, 8037309224545936974L).b(3, 3621419735639181277L);
        entityPhoneinfo.a("uid", 6).a(1, 9080518223341987974L).a(133);
        entityPhoneinfo.a("countryCode", 5).a(2, 4655630662952039955L).a(4);
        entityPhoneinfo.a("phoneNumber", 9).a(3, 3621419735639181277L);
        entityPhoneinfo.b();
        return modelBuilder.a();
    }
}
