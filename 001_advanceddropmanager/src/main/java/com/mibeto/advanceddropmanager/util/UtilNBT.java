/*
 * Turns an item's NBT data into human-readable lines, one per tag, optionally coloured with chat
 * colour codes. The compound overload walks every key, picks a format by tag type and recurses
 * into nested compounds; the item overload only wraps the stack in an NBTItem first, and list
 * compounds get a fixed placeholder line.
 */
package com.mibeto.advanceddropmanager.util;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.crytec.phoenix.api.nbt.NBTCompound;
import net.crytec.phoenix.api.nbt.NBTItem;
import net.crytec.phoenix.api.nbt.NBTListCompound;
import net.crytec.phoenix.api.nbt.NBTType;

import org.bukkit.inventory.ItemStack;

public class UtilNBT {

  public static ArrayList<String> getRepresentation(final ItemStack item, final boolean useColor) {
    return UtilNBT.getRepresentation(new NBTItem(item), useColor);
  }

  /**
   * Does not read the list; always returns one line saying lists are unsupported.
   */
  public static ArrayList<String> getRepresentation(@SuppressWarnings("unused") final NBTListCompound main, @SuppressWarnings("unused") final boolean useColor) {
    final ArrayList<String> nbtInfo = new ArrayList<>();
    nbtInfo.add("<Lists are currently not supported>");
    return nbtInfo;
  }

  /**
   * Each line has the form "key | Type >> value"; with useColor the key is prefixed with §9 (blue)
   * and the value with §f (white). A tag type without a case below adds no line at all.
   */
  public static ArrayList<String> getRepresentation(final NBTCompound main, final boolean useColor) {
    final ArrayList<String> nbtInfo = new ArrayList<>();
    for (final String key : main.getKeys()) {
      final NBTType type = main.getType(key);
      switch (type) {

        case NBTTagByte:
          if (useColor) {
            nbtInfo.add("§9" + key + " | Byte >>§f " + main.getByte(key));
          } else {
            nbtInfo.add(key + " | Byte >> " + main.getByte(key));
          }
          break;

        case NBTTagByteArray:
          if (useColor) {
            final byte[] bytes = main.getByteArray(key);
            // Each byte is wrapped in brackets and joined with spaces, so {1, -2} becomes "[1]
            // [-2]"; an empty array leaves nothing after the arrow.
            nbtInfo.add("§9" + key + " | Byte[] >>§f " + IntStream.range(0, bytes.length).mapToObj(i -> "[" + bytes[i] + "]").collect(Collectors.joining(" ")));
          } else {
            final byte[] bytes = main.getByteArray(key);
            nbtInfo.add(key + " | Byte[] >> " + IntStream.range(0, bytes.length).mapToObj(i -> "[" + bytes[i] + "]").collect(Collectors.joining(" ")));
          }
          break;

        case NBTTagCompound:
          // The child is rendered first; each returned line is then indented by three spaces, so a
          // tag two compounds deep ends up six spaces in.
          final ArrayList<String> compoundInfo = UtilNBT.getRepresentation(main.getCompound(key), useColor);
          if (useColor) {
            nbtInfo.add("§9" + key + " | Compound §e{");
            IntStream.range(0, compoundInfo.size()).forEach(index -> nbtInfo.add("   " + compoundInfo.get(index)));
            nbtInfo.add(key + "§e}");

          } else {
            nbtInfo.add(key + " | Compound {");
            IntStream.range(0, compoundInfo.size()).forEach(index -> nbtInfo.add("   " + compoundInfo.get(index)));
            // The closing line repeats the key: a compound "display" holding a string "Name" gives
            // "display | Compound {", "   Name | String >> …", then "display}".
            nbtInfo.add(key + "}");
          }
          break;

        case NBTTagDouble:
          if (useColor) {
            nbtInfo.add("§9" + key + " | Double >>§f " + main.getDouble(key));
          } else {
            nbtInfo.add(key + " | Double >> " + main.getDouble(key));
          }
          break;

        case NBTTagEnd:
          if (useColor) {
            // End tags carry no value, so only a marker is written.
            nbtInfo.add("§9" + key + " | §c- /BREAK/ -");
          } else {
            nbtInfo.add(key + " | - /BREAK/ -");
          }
          break;

        case NBTTagFloat:
          if (useColor) {
            nbtInfo.add("§9" + key + " | Float >> §f" + main.getFloat(key));
          } else {
            nbtInfo.add(key + " | Float >> " + main.getFloat(key));
          }
          break;

        case NBTTagInt:
          if (useColor) {
            nbtInfo.add("§9" + key + " | Integer >>§f " + main.getInteger(key));
          } else {
            nbtInfo.add(key + " | Integer >> " + main.getInteger(key));
          }
          break;

        case NBTTagIntArray:
          if (useColor) {
            final int[] integers = main.getIntArray(key);
            // Same bracketed, space-separated form as the byte array case.
            nbtInfo.add("§9" + key + " | Integer[] >>§f " + IntStream.range(0, integers.length).mapToObj(i -> "[" + integers[i] + "]").collect(Collectors.joining(" ")));
          } else {
            final int[] integers = main.getIntArray(key);
            nbtInfo.add(key + " | Integer[] >> " + IntStream.range(0, integers.length).mapToObj(i -> "[" + integers[i] + "]").collect(Collectors.joining(" ")));
          }
          break;

        case NBTTagLong:
          if (useColor) {
            nbtInfo.add("§9" + key + " | Long >>§f " + main.getLong(key));
          } else {
            nbtInfo.add(key + " | Long >> " + main.getLong(key));
          }
          break;

        case NBTTagShort:
          if (useColor) {
            nbtInfo.add("§9" + key + " | Short >>§f " + main.getShort(key));
          } else {
            nbtInfo.add(key + " | Short >> " + main.getShort(key));
          }
          break;

        case NBTTagString:
          if (useColor) {
            nbtInfo.add("§9" + key + " | String >>§f " + main.getString(key));
          } else {
            nbtInfo.add(key + " | String >> " + main.getString(key));
          }
          break;
      }
    }
    return nbtInfo;
  }


}
