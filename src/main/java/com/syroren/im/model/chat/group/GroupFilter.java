package com.syroren.im.model.chat.group;

/** Narrows a group or member query; see its kinds. */
public interface GroupFilter {
}
