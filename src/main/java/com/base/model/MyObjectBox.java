/*
 * Creates the ObjectBox store builder for this module. getModel describes DBEntity and its five
 * properties as model bytes, and builder registers DBEntity_.__INSTANCE against that model.
 */
package com.base.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DBEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id here equals the id given to DBEntity below, and lastPropertyId
        // repeats the uid of property 5.
        modelBuilder.lastEntityId(1, 5513132870530015552L);
        // No indexes or relations exist in this model, so both are set to zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // DBEntity
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DBEntity");
        entityBuilder.id(1, 5513132870530015552L).lastPropertyId(5, 2423292732299866018L);
        // The property names and ids 1 to 5 here match the Property constants in DBEntity_.
        entityBuilder.property("id", 6).id(1, 6539665999787076045L).flags(1);
        entityBuilder.property("key", 9).id(2, 3740134284703098591L);
        entityBuilder.property("dataString", 9).id(3, 6091072677239567177L);
        entityBuilder.property("dataInt", 5).id(4, 4363862056855955613L).flags(4);
        entityBuilder.property("dataBoolean", 1).id(5, 2423292732299866018L).flags(4);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }


}
