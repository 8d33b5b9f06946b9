// Stand-in for the game's item stack: id, count, damage.
package net.minecraft;

public class class_31 {
    public int field_751;
    public int field_753;
    private int damage;

    public class_31(class_124 item, int count) {
        this(item.field_461, count, 0);
    }

    public class_31(class_17 block, int count) {
        this(block.field_1915, count, 0);
    }

    public class_31(int id, int count, int damage) {
        this.field_753 = id;
        this.field_751 = count;
        this.damage = damage;
    }

    public int method_722() {
        return damage;
    }

    public class_31 method_724() {
        return new class_31(field_753, field_751, damage);
    }

    /** Wears the stack by the amount; at its item's last use it breaks (one fewer). */
    public void method_697(int amount, class_54 player) {
        class_124 item = item();
        if (item == null || item.maxDamage <= 0) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            field_751--;
            damage = 0;
        }
    }

    /** Stand-in helper: the item of this id, null for a block. */
    public class_124 item() {
        return field_753 >= 0 && field_753 < class_124.byId.length ? class_124.byId[field_753] : null;
    }

    public int maxCount() {
        class_124 item = item();
        return item == null ? 64 : item.maxCount;
    }
}
