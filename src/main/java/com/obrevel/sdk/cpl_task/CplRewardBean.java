package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * A high reward just reached on a CPL task.
 */
public class CplRewardBean implements Serializable {

    public String reward;
}
