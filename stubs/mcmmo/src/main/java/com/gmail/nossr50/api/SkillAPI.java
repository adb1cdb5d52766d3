// Stand-in for mcMMO (com.gmail.nossr50.api.SkillAPI): the skill names, in capitals.
package com.gmail.nossr50.api;

import java.util.List;

public final class SkillAPI {

  private static final List<String> SKILLS = List.of("ACROBATICS", "ALCHEMY", "ARCHERY", "AXES", "EXCAVATION", "FISHING",
      "HERBALISM", "MINING", "REPAIR", "SWORDS", "TAMING", "UNARMED", "WOODCUTTING");

  private SkillAPI() {
  }

  public static List<String> getSkills() {
    return SKILLS;
  }

}
