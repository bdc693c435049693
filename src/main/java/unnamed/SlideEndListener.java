package unnamed;

final class SlideEndListener extends adt 
{
	private SlideEffect owner;
	
	SlideEndListener(SlideEffect owner) {
		this.owner = owner;
	}
	
	@Override
	public final void a(adr state)
	{
		// restart the set while the effect is still running
		if(owner.running)
		{
			owner.animatorSet.a_2();
		}
		
	}

}
