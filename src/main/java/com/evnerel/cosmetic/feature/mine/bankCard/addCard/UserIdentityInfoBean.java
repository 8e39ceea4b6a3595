package com.evnerel.cosmetic.feature.mine.bankCard.addCard;

/**
 * The user's identity info for the add-card form. The form reads its name and ID number from the
 * signed-in user instead, so no field is mapped.
 */
public class UserIdentityInfoBean {
}
