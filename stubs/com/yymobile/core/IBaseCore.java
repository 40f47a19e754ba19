// Stand-in for the host's marker interface of cores obtained through CoreFactory.
package com.yymobile.core;

public interface IBaseCore {
}
