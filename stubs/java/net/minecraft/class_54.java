// Stand-in for the game's player: name, dimension, inventory, swinging, dropping, hurt and death
// (which drops the whole inventory).
package net.minecraft;

public class class_54 extends class_127 {
    public final PlayerInventory field_519 = new PlayerInventory();
    public final String field_528;
    public int field_529;
    public boolean sneaking;

    public class_54(class_18 world, String name) {
        super(world);
        this.field_528 = name;
        this.field_1631 = 1.62f;
        this.field_1036 = 20;
    }

    public boolean method_1373() {
        return sneaking;
    }

    /** Swings the arm; the swing itself is only drawn. */
    public void method_500() {
    }

    /** Drops one of the held item. */
    public void method_501() {
        class_31 held = field_519.method_675();
        if (held == null) return;
        class_31 one = new class_31(held.field_753, 1, held.method_722());
        if (--held.field_751 <= 0) field_519.field_745[field_519.field_747] = null;
        method_508(new class_142(field_1596, field_1600, field_1601 - 0.3, field_1602, one));
    }

    /** Puts an item this player drops into the world. */
    public void method_508(class_142 item) {
        item.field_566 = 40;
        field_1596.method_210(item);
    }

    @Override
    public boolean method_1355(class_57 source, int amount) {
        return super.method_1355(source, amount);
    }

    @Override
    public void method_938(class_57 killer) {
        super.method_938(killer);
        for (int i = 0; i < field_519.field_745.length; i++) {
            if (field_519.field_745[i] != null) {
                method_508(new class_142(field_1596, field_1600, field_1601 - 0.3, field_1602, field_519.field_745[i]));
                field_519.field_745[i] = null;
            }
        }
    }
}
